/*
 * Login screen. On create it may first launch a one-time welcome screen, then goes straight to the
 * splash screen when a user id is stored; otherwise it builds the form. onLoginClick validates the
 * input, disables the tapped button and sends a LoginRequest whose callback receives that button.
 * onTrialClick sends a fixed trial login without validation. Focus, text, keyboard and dialog
 * listeners are separate classes that hold this activity and read its package-visible fields, and
 * each create* factory returns a request already wired to its callback.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.BindingInfoUserRequest;
import com.evdaren.qorosqloud.connect.request.CarStatusRequest;
import com.evdaren.qorosqloud.connect.request.LandingRequest;
import com.evdaren.qorosqloud.connect.request.LatestPointDailyRequest;
import com.evdaren.qorosqloud.connect.request.LoginRequest;
import com.evdaren.qorosqloud.connect.request.ShowCarLocationRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.activitys.ActivitySplashScreen;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.utils.LandingPrefs;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;
import com.evdaren.qorosqloud.ui.views.login.RelativeLayoutKeyBoard;

public class ActivityLogin extends ActivityBase{
	/**
	 * Holds the latest dialog from showErrorDialog or showMessageDialog so their click listeners
	 * can dismiss it; each call replaces it. The SD-card warning in onCreate uses a local dialog
	 * instead, so it never lands here.
	 */
	ConfirmDialog dialog = null;

	/**
	 * 用户名和密码输入
	 */
	EditText userNameEdit;
	EditText passwordEdit;
	View highlightView;

	View userNameDelView;
	View passwordDelView;

	View normalImage;
	ToastDialog loadingDialog;
	Intent pendingIntent;

	static final String[] USER_TYPES = { "", "user_normal", "user_internal",
			"user_dealer" };

	View captchaRow;
	private AsyncImageViewReload captchaImage;
	private EditText captchaEdit;
	View userNameRow;
	View passwordRow;

	/** 是否第一次打开应用程序 */
	private boolean isFirstOpen() {
		// Stays true until markFirstOpenDone records the same key through LandingPrefs.
		return LandingPrefs.isLandingUnseen(this, "frist_oepn_key");
	}

	/**
	 * 第一次打开应用程序结束
	 */
	private void markFirstOpenDone() {
		LandingPrefs.markLandingSeen(this, "frist_oepn_key");
	}

	/**
	 * 验证用户输入
	 */
	private boolean validateInput() {
		// The username is required, and "trialaccount" needs no password; any other name also
		// needs a password. A failure shows a toast and returns false. The captcha is checked
		// separately in onLoginClick.
		String userName;
		String password;
		userName = userNameEdit.getEditableText().toString();
		password = passwordEdit.getEditableText().toString();

		if (TextUtils.isEmpty(userName)) {
			showToastRes(R.string.UserNameNotNull);
			return false;
		}

		// 试用账号不需要密码
		if (userName.equals("trialaccount")) {
			return true;
		}

		if (TextUtils.isEmpty(password)) {
			showToastRes(R.string.PasswordNotNull);
			return false;
		}
		return true;
	}
	
	final BindingInfoUserRequest createProfileRequest() {
		BindingInfoUserRequest request = new BindingInfoUserRequest(this);
		request.setListCallback(new CarBindingCallback(this));
		return request;
	}

	final LandingRequest createVersionRequest() {
		LandingRequest request = new LandingRequest(this);
		request.setSingleListener(new LoginErrorDismissCallback(this));
		return request;
	}

	final ShowCarLocationRequest createSmsRequest() {
		ShowCarLocationRequest request = new ShowCarLocationRequest(this);
		request.setResultCallback(new EmptyResponseCallback(this));
		return request;
	}

	final CarStatusRequest createCaptchaRequest() {
		CarStatusRequest request = new CarStatusRequest(this);
		request.setResultCallback(new SilentResponseCallback(this));
		return request;
	}

	final LatestPointDailyRequest createTrialRequest() {
		LatestPointDailyRequest request = new LatestPointDailyRequest(this);
		request.setResultListener(new NullResponseCallback(this));
		return request;
	}

	/**
	 * Shows a toast to the user
	 * 
	 * @param resource
	 *            toast resource
	 */
	public void showToastRes(int resource) {
		showToast(getString(resource));
	}

	/**
	 * Shows an error dialog
	 * 
	 * @param errorTitle
	 *            the dialog title
	 * @param errorMessage
	 *            the dialog message
	 */
	public void showErrorDialog(int errorTitle, int errorMessage) {
		dialog = new ConfirmDialog(this);
		dialog.setTitleResource(errorTitle);
		dialog.setMessageResource(errorMessage);
		dialog.setConfirmButton(R.string.ok, new ErrorDialogClickListener(this));
		dialog.show();
	}

	public void showMessageDialog(int errorMessage) {
		dialog = new ConfirmDialog(this);
		dialog.setMessageResource(errorMessage);
		dialog.setConfirmButton(R.string.ok, new HintDialogClickListener(this));
		dialog.show();
	}

	/**
	 * show toast
	 */
	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置验证码是否可见
	 */
	public void setCaptchaVisible(boolean visible) {
		if (visible) {
			captchaRow.setVisibility(View.VISIBLE);
			// The old entry is cleared every time the captcha is shown, because a new image is
			// loaded.
			captchaEdit.setText("");
			// The URL carries the device's ANDROID_ID as DeviceToken. The captcha changes on each
			// request, so its cached copy is dropped before the view loads it.
			String url = "https://captcha.example/Account/Captcha.ashx?DeviceToken="
					+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			ImageRequest.clearCache(url);
			captchaImage.setImage(url);
		} else {
			// While the row is hidden, onLoginClick sends no auth code.
			captchaRow.setVisibility(View.GONE);
		}
	}

	public void initCaptcha() {
		captchaRow = findViewById(R.id.ll3);
		captchaImage = (AsyncImageViewReload)findViewById(R.id.vc_image);
		captchaEdit = (EditText)findViewById(R.id.vcode_text);
		captchaEdit.setOnFocusChangeListener(new ClearFocusAnimationListener(this));

		// 默认隐藏验证码
		setCaptchaVisible(false);
	}

	public void showLoadingDialog() {
		// A still-visible loading dialog is dismissed before it is replaced, so repeated login
		// attempts do not stack two of them.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new ToastDialog(this);
		// Not cancelable by the user, so it stays up until code dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.setProgressMode(1);
		loadingDialog.setMessage(getResources().getString(R.string.login_hint));
		loadingDialog.show();
	}

	/**
	 * 点击激活账号
	 */
	public void onActivitionAccount(View view) {
		startActivity(new Intent(this, ActivityActivitionAccount.class));
	}
	
	/**
	 * 无法登入点击事件
	 */
	public void onCannotLoginClick(View view) {
		startActivity(new Intent(this, ActivityCannotLogin.class));
		overridePendingTransition(R.anim.slide_right, R.anim.hold);
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The welcome screen starts before the user-id check, so on first launch it opens even
		// when this activity moves straight on to the splash screen. The flag is marked at once,
		// so the guide shows only once whether or not it is completed.
		if (isFirstOpen()) {
			startActivity(new Intent(this, ActivityWelCome.class));
			markFirstOpenDone();
		}

		// A non-zero stored user id means an earlier login. The splash screen replaces this
		// activity and the login layout and its views are never set up.
		if (AppSettings.getUserId(this) != 0) {
			startActivity(new Intent(this, ActivitySplashScreen.class));
			finish();
		} else {
			setContentView(R.layout.activity_login);

			((RelativeLayoutKeyBoard) findViewById(R.id.rl_key_board)).setListener(new KeyBoardVisibilityListener(this));

			userNameDelView = findViewById(R.id.imageView_del1);
			passwordDelView = findViewById(R.id.imageView_del2);

			highlightView = findViewById(R.id.highlight);

			userNameRow = findViewById(R.id.ll1);
			passwordRow = findViewById(R.id.ll2);
			// auto fill user name
			userNameEdit = (EditText) findViewById(R.id.editText_username);
			// The last login name is filled in, and the delete icon shows only when the field is
			// non-empty; INVISIBLE keeps its layout space.
			userNameEdit.setText(AppSettings.getLastLoginName(this));

			if (TextUtils.isEmpty(userNameEdit.getEditableText().toString())) {
				userNameDelView.setVisibility(View.INVISIBLE);
			}
			else {
				userNameDelView.setVisibility(View.VISIBLE);
			}
			userNameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
			userNameEdit.addTextChangedListener(new UsernameTextWatcher(this));
			passwordEdit = (EditText) findViewById(R.id.editText_password);
			passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
			passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

			normalImage = findViewById(R.id.normal_image);

			// 初始化验证码
			initCaptcha();
			// 检查SDcard
			if (!StorageUtils.isExternalStorageMounted()) {
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitleResource(R.string.dialog_warning);
				dialog.setMessageResource(R.string.sd_not_available);
				dialog.setConfirmButton(R.string.ok, new DialogDismissListener(this));
				dialog.show();
			}
		}
	}

	/**
	 * 登陆
	 */
	public void onLoginClick(View view) {
		// 验证用户名和密码
		if (validateInput()) {
			// 登录按钮灰化
			final View parentView = view;
			// Disabled to block repeated taps. It is re-enabled here only when the captcha is
			// empty; otherwise the view is handed to the callback.
			parentView.setEnabled(false);
			LoginRequest loginRequest = new LoginRequest(this);

			loginRequest.setResultCallback(new AccountStatusWithBackgroundCallback(this, parentView));
			// 账号
			String userName = userNameEdit.getEditableText().toString();
			loginRequest.setUsername(userName);

			// 密码
			if (userNameEdit.getEditableText().toString().equals("trialaccount")) {
				loginRequest.setPassword("<trial-password>");
			} else {
				loginRequest.setPassword(passwordEdit.getEditableText().toString());
			}
			// 验证码
			if (captchaRow.getVisibility() == View.VISIBLE) {
				String authCode = captchaEdit.getText().toString();
				// The code is set before the emptiness check. An empty code shows a toast,
				// re-enables the button and returns before the loading dialog and the send.
				loginRequest.setAuthCode(authCode);
				if (TextUtils.isEmpty(authCode)) {
					showToastRes(R.string.vcNotNull);
					parentView.setEnabled(true);
					return;
				}
			}
			// Shown only after every check has passed, just before the request goes out.
			showLoadingDialog();
			// 发送login请求
			loginRequest.send();
		}

	}

	/**
	 * 删除用户名输入框中的数据
	 */
	public void onNameDelClick(View view) {
		userNameEdit.getEditableText().clear();
	}

	/**
	 * 删除密码输入框中的数据
	 */
	public void onPasswordDelClick(View view) {
		passwordEdit.getEditableText().clear();
	}

	/**
	 * Trial 试用
	 */
	public void onTrialClick(View view) {
		// Trial login skips validateInput and the captcha and uses AccountStatusCallback rather
		// than the background variant.
		view.setEnabled(false);
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.setResultCallback(new AccountStatusCallback(this, view));
		loginRequest.setUsername("trialaccount");
		loginRequest.setPassword("<trial-password>");
		showLoadingDialog();
		loginRequest.send();
	}
}
