/*
 * Hosts the customer live-chat screen. onCreate copies the caller's intent extras into static
 * fields, sets the locale and an HTTP client, and builds the chat list. It then logs in on a
 * worker thread and schedules ServerPollTask to poll every 30 seconds. Per-button listener classes
 * hold a reference to this activity and read and write its package-level fields, such as the input
 * layouts, isTextFlag, isServerAvailable and the camera file name. Text goes out through sendMsg
 * and files through sendObject, each on a new thread. Picked or captured photos come back through
 * onActivityResult.
 */
package com.garvatia.livechat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvatia.livechat.beans.ClientBean;
import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.handler.CrashHandler;
import com.garvatia.livechat.mp3recvoice.RecMicToMp3;
import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.HttpRequestHelper;
import com.garvatia.livechat.utils.ImageManager;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;
import com.garvatia.livechat.views.ChatListView;
import com.garvatia.livechat.views.ErrorViewHolder;
import com.garvatia.livechat.views.LocationDialog;
import com.garvatia.livechat.views.VoiceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LiveChatActivity extends Activity {
	
	/**
	 * These static fields outlive any one activity instance and are read statically by other
	 * classes, for example getHeadImgURL in SendTextClickListener. userName stays "customer" until
	 * onCreate overwrites it with the appsAccount extra, which may be null.
	 */
	public static String userName = "customer";
	//车辆VIN号
	public static String vinNumber = null;
	//App账号
	public static String appsAccount = null;
	//账号类型
	public static String accountType = null;
	//客户在CvRM中的GUID
	public static String customerGUID = null;
	//客户手机号码
	public static String phoneNumber = null;
	//用户头像URL
	public static String headImgURL = null;
	//车辆经度
	public static String longitude = null;
	//车辆纬度
	public static String latitude = null;
	
	Handler vHandler;
	private HttpParams httpParameters;
	public DefaultHttpClient mClient;
	/**
	 * Timeouts in milliseconds, applied to mClient in onCreate: 10 s to connect, 30 s waiting for
	 * data.
	 */
	private int timeoutConnection = 10000;
	private int timeoutSocket = 30000;
	public String clientId = null;
	public String workId = null;
	public String workName = null;
	public String userId = null;
	ImageManager im;
	HttpRequestHelper hth;
	ClientBean cb;
	/**
	 * fileName is set together with this field by CameraClickListener and read back under request
	 * code 1.
	 */
	File mCurrentPhotoFile;// 照相机拍照得到的图片
	String fileName;
	Timer timer;
	LocationDialog ld;
	EditText et;
	Button addBtn;
	ImageView locationBtn;
	ImageView photoBtn;
	ImageView carInfoBtn;
	Button textOrVoiceBtn;
	Button textSendBtn;
	RelativeLayout textLayout;
	LinearLayout funcLayout;
	RelativeLayout voiceLayout;
	ChatListView clv;
	Button voiceSendBtn;
	/**
	 * True while the text input row is shown and false in voice mode; VoiceToggleClickListener
	 * flips it.
	 */
	boolean isTextFlag = true;
	RecMicToMp3 mRecMicToMp3;
	Button homeBtn;
	RelativeLayout bottomLayout;
	Bitmap faceBitmap;
	public boolean isChinese = true; // 是否中文模式
	VoiceDialog vDialog;
	InputMethodManager manager;
	public int mUserId = 0;
	/**
	 * ServerPollTask uses this to choose between polling for messages and logging in again;
	 * sendMsg also receives it as the isRecall flag.
	 */
	boolean isServerAvailable = false;
	boolean isRecordLongEnough = false;
	/**
	 * Cleared by sendCarInfoAtFirst so the car details are sent at most once per activity
	 * instance.
	 */
	boolean notSendCarInfo = true;
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// This device id is sent as the userid parameter of every poll request.
		userId = telephonyManager.getDeviceId();
		LiveChatActivity.setVinNumber(getIntent().getStringExtra("vinNumber"));
		setUserName(getIntent().getStringExtra("appsAccount"));
		LiveChatActivity.setHeadImgURL(getIntent().getStringExtra("headImgURL"));
		LiveChatActivity.setPhoneNumber(getIntent().getStringExtra("phoneNumber"));
		LiveChatActivity.setLongitude(getIntent().getStringExtra("longitude"));
		LiveChatActivity.setLatitude(getIntent().getStringExtra("latitude"));
		LiveChatActivity.setAccountType(getIntent().getStringExtra("accountType"));
		// The GUID extra is read as an int with default 0, so a missing extra becomes "0" here and
		// 0 in mUserId.
		LiveChatActivity.setCustomerGUID(String.valueOf(getIntent().getIntExtra("customerGUID", 0)));
		mUserId = getIntent().getIntExtra("customerGUID", 0);
		isChinese = getIntent().getBooleanExtra("isChinese", true);
		// Runs before setContentView so the inflated layout and later getResString calls use the
		// chosen language.
		if(isChinese) 
			switchLanguage(Locale.CHINA); // 切换到中文模式
		else
			switchLanguage(Locale.US);
		CrashHandler.getInstance().init(getApplicationContext());
		httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(this.httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(this.httpParameters, timeoutSocket);
		mClient = new DefaultHttpClient();
		mClient.setParams(this.httpParameters);
		im = new ImageManager(this);
		// 获得用户头像
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String url = getHeadImgURL();
			if(url != null && url.length() > 0) 
				new Thread(new HeadImageSaver(this, url)).start();
		}
		setContentView(ResourceUtil.getLayoutId(this, "livechat_activity_main"));
		LinearLayout clvContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "livechat_clv_container"));
		// mUserId must already be set, since the list receives it at construction.
		clv = new ChatListView(this, mUserId, new ErrorResendListener(this));
		clvContainer.addView(clv);
		login(false);
		// 定时发送心跳包
		if(timer == null) {
			timer = new Timer();
			TimerTask tt = new ServerPollTask(this);
			timer.schedule(tt, 10000, 30000);
		}
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Must come after setContentView, because the findViewById lookups in init need the
		// inflated layout, and after clv exists, because a touch listener is attached to it.
		init();
    }
	
	private void init() {
		homeBtn = (Button) findViewById(ResourceUtil.getId(this, "livechat_title_btn"));
		et = (EditText) findViewById(ResourceUtil.getId(this, "livechat_text_et"));
		textLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "livechat_text_layout"));
		voiceLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "livechat_voice_layout"));
		funcLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "livechat_func_layout"));
		voiceSendBtn = (Button) findViewById(ResourceUtil.getId(this, "livechat_voice_send_btn"));
		textSendBtn = (Button) findViewById(ResourceUtil.getId(this, "livechat_text_send_btn"));
		textOrVoiceBtn = (Button) findViewById(ResourceUtil.getId(this, "livechat_text_voice_btn"));
		photoBtn = (ImageView) findViewById(ResourceUtil.getId(this, "livechat_picture_btn"));
		addBtn = (Button) findViewById(ResourceUtil.getId(this, "livechat_add_btn"));
		locationBtn = (ImageView) findViewById(ResourceUtil.getId(this, "livechat_location_btn"));
		carInfoBtn = (ImageView) findViewById(ResourceUtil.getId(this, "livechat_car_info_btn"));
		
		homeBtn.setOnClickListener(new BackClickListener(this));
		et.setOnClickListener(new HideFuncClickListener(this));
		addBtn.setOnClickListener(new InputModeClickListener(this));
		textSendBtn.setOnClickListener(new SendTextClickListener(this));
		textOrVoiceBtn.setOnClickListener(new VoiceToggleClickListener(this));
		photoBtn.setOnClickListener(new CameraClickListener(this));
		locationBtn.setOnClickListener(new GalleryClickListener(this));
		carInfoBtn.setOnClickListener(new CarInfoClickListener(this));
		clv.setOnTouchListener(new HideKeyboardTouchListener(this));
		et.setOnFocusChangeListener(new EditFocusListener(this));
		// One RecordLengthHandler instance is handed to the long-click listener for the voice
		// button.
		RecordLengthHandler rlh = new RecordLengthHandler(this);
		voiceSendBtn.setOnLongClickListener(new VoiceLongClickListener(this, rlh));
		voiceSendBtn.setOnTouchListener(new VoiceTouchListener(this));
	}
	
	/**
	 * On a first login (isRecall false) the welcome message is posted to the UI thread.
	 * ClientInitTask always runs on a new thread so its network work stays off the UI thread.
	 */
	final void login(final boolean isRecall) {
		if(!isRecall)
			runOnUiThread(new WelcomeMessageTask(this));
		new Thread(new ClientInitTask(this, isRecall)).start();
	}
	
	/**
	 * Called after each text or photo send. The flag makes only the first call send getCarInfo,
	 * using isServerAvailable as the recall flag just as SendTextClickListener does.
	 */
	final void sendCarInfoAtFirst() {
		Log.i("sendCarInfoAtFirst", "invoke sendCarInfoAtFirst");
		if(notSendCarInfo) {
			sendMsg(getCarInfo(), null, null, isServerAvailable);
			notSendCarInfo = false;
		}
	}
	
	/**
	 * Each call starts its own thread. Fresh sends pass a null ErrorViewHolder along with the
	 * MessageBean already shown in the list.
	 */
	final void sendMsg(String sendText, ErrorViewHolder err, MessageBean mb, boolean isRecall) {
		new Thread(new SendTextTask(this, sendText, isRecall, err, mb)).start();
	}
	
	/**
	 * Both photo paths in onActivityResult pass -1 as the duration.
	 */
	final void sendObject(String path, ErrorViewHolder err, MessageBean mb, long duration) {
		new Thread(new UploadFileTask(this, path, duration, err, mb)).start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
		// A cancelled java.util.Timer cannot be scheduled again, so the reference is cleared and
		// onResume builds a new Timer and task.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(mRecMicToMp3 != null) 
			mRecMicToMp3.stop();
		if(clv != null) 
			clv.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		if(timer == null) {
			timer = new Timer();
			TimerTask tt = new ServerPollTask(this);
			timer.schedule(tt, 10000, 30000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		// Unlike onPause, the timer is left non-null here. The session ids are cleared so later
		// code no longer sees the old conversation.
		if(timer != null) {
			timer.cancel();
		}
		setClientId(null);
		setWorkId(null);
	}
	
	final String getResString(int str) {
		return getResources().getString(str);
	}
	
	public String getUserId_2() {
		return userId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}
	
	public void setUserName(String name) {
		userName = name;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public void setHandle(Handler vHandler) {
		this.vHandler = vHandler;
	}
	
	/**
	 * Clearing the reference makes repeat calls do nothing.
	 */
	final void dissmissVDialog() {
		if(vDialog != null) {
			vDialog.dismiss();
			vDialog = null;
		}
	}
	
    /**切换语言*/
    public void switchLanguage(Locale locale){
        // This updates the configuration of this context's Resources in place, so strings loaded
        // afterwards come from the given locale.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The if has no braces, so cancelled or failed results skip both branches and fall through
		// to super. Request code 1 is the camera and 2 is the gallery, matching the two click
		// listeners.
		if (resultCode == RESULT_OK)
			if (requestCode == 1) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Utils.showShortToast(
							LiveChatActivity.this,  
							getResString(ResourceUtil.getStringId(this, "livechat_sdcard_not_available")));
					return;
				}
				// The path is rebuilt from fileName, set by CameraClickListener before the camera
				// was launched.
				File f = new File(Constants.PHOTO_DIR, fileName);
				if(!f.exists()) {
					Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
					return;
				}
				Utils.showShortToast(
						LiveChatActivity.this, getResString(ResourceUtil.getStringId(this, "livechat_save_photo_to"))
						+ Constants.PHOTO_DIR + "/" + fileName);
				if (Constants.PHOTO_DIR.exists()) {
					if(Utils.isNetworkConnected(this)) {
						// The seventh argument is 2 for image messages here and 1 for text in
						// SendTextClickListener; the local file path takes the place of the text.
						MessageBean mb = new MessageBean(0, getHeadImgURL(), null, f.getAbsolutePath(), 
								null, 0, 2, System.currentTimeMillis(), false, mUserId);
						// The list assigns the row id, which is stored on the bean so the upload
						// task refers to the same row.
						int id = clv.addMessage(mb, true);
						mb.setId(id);
						sendObject(f.getAbsolutePath(), null, mb, -1);
						sendCarInfoAtFirst();
					} else
						Utils.showNetUnavailable(this);
				}
			} else if (requestCode == 2) {
				if(data == null || data.getData() == null) {
					Log.e("CHOOSEPHOTO", "data != null || data.getData() != null");
				} else {
					Uri uri = data.getData();
					FileOutputStream fos = null;
					File f = null;
					// A picked image is copied into a new time-named file, scaled by Utils.zoomImg
					// and written as JPEG at quality 30, so the upload sends the smaller copy
					// instead of the original.
					CharSequence cs = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
					String photoName = cs + ".JPG";
					// as the camera's path does, for a picture chosen before any photo was taken
					if (!Constants.PHOTO_DIR.exists())
						Constants.PHOTO_DIR.mkdirs();
					f = new File(Constants.PHOTO_DIR, photoName);
					if(uri != null) {
						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
							fos = new FileOutputStream(f.getAbsolutePath());
							Utils.zoomImg(bitmap).compress(Bitmap.CompressFormat.JPEG, 30, fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// the stream stays null when opening the image or the output file failed
							if (fos != null) {
								try {
									fos.flush();
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// From here on the gallery path matches the camera path: show the message,
						// upload it, then send the car details once.
						if(Utils.isNetworkConnected(this)) {
							MessageBean mb = new MessageBean(0, getHeadImgURL(), null, f.getAbsolutePath(), 
									null, 0, 2, System.currentTimeMillis(), false, mUserId);
							int id = clv.addMessage(mb, true);
							mb.setId(id);
							sendObject(f.getAbsolutePath(), null, mb, -1);
							sendCarInfoAtFirst();
						} else
							Utils.showNetUnavailable(this);
					} else {
						Log.e("CHOOSEPHOTO", "uri == null");
					}
				}
			} else {
				Log.e("CHOOSEPHOTO", "unknown requestCode = " + requestCode);
			}
		// super runs for every result, including unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final String getCarInfo() {
		// Fields that are still null appear as the text "null" through string concatenation. Each
		// labelled value takes its own line, and latitude follows longitude on the last line with
		// no trailing newline.
		String carInfo = "车辆VIN码：" + getVinNumber() + "\n"
				+ "App账号：" + getUserName() + "\n"
				+ "帐号类型：" + getAccountType() + "\n"
				+ "客户在CvRM中的GUID：" + getCustomerGUID() + "\n"
				+ "手机号码：" + getPhoneNumber() + "\n"
				+ "车辆经纬度：" + getLongitude()+ "(经度)" + "\n"
				+ getLatitude()+ "(纬度)";
		return carInfo;
	}
	
	public static String getAppsAccount() {
		return appsAccount;
	}
	
	public static void setAppsAccount(String appsAccount) {
		LiveChatActivity.appsAccount = appsAccount;
	}
	
	public static String getHeadImgURL() {
		return headImgURL;
	}

	public static void setHeadImgURL(String headImgURL) {
		LiveChatActivity.headImgURL = headImgURL;
	}

	public static String getVinNumber() {
		return vinNumber;
	}

	public static void setVinNumber(String vinNumber) {
		LiveChatActivity.vinNumber = vinNumber;
	}

	public static String getPhoneNumber() {
		return phoneNumber;
	}

	public static void setPhoneNumber(String phoneNumber) {
		LiveChatActivity.phoneNumber = phoneNumber;
	}

	public static String getLongitude() {
		return longitude;
	}

	public static void setLongitude(String longitude) {
		LiveChatActivity.longitude = longitude;
	}

	public static String getLatitude() {
		return latitude;
	}

	public static void setLatitude(String latitude) {
		LiveChatActivity.latitude = latitude;
	}

	public static String getAccountType() {
		return accountType;
	}

	public static void setAccountType(String accountType) {
		LiveChatActivity.accountType = accountType;
	}

	public static String getCustomerGUID() {
		return customerGUID;
	}

	public static void setCustomerGUID(String customerGUID) {
		LiveChatActivity.customerGUID = customerGUID;
	}
	
}
