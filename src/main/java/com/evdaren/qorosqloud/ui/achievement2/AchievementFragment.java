/*
 * Builds a three-page achievement screen (badges, eco driving, safe driving) inside a tab host,
 * loads its data and shares it as an image. initTabs creates the first two pages and tabs, and the
 * callbacks that receive safe-driving data add the third. loadAllData batches the requests in one
 * RequestAssembler whose listener objects write the response fields and update the pages, while
 * lastRefreshTime only grows. The mileage check isDrivingMode picks between detailed and
 * collection layouts, and each tab's tutorial shows automatically once, tracked by LandingPrefs
 * keys.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.BadgesRequest;
import com.evdaren.qorosqloud.connect.request.CarImageLoader;
import com.evdaren.qorosqloud.connect.request.EcoRankRequest;
import com.evdaren.qorosqloud.connect.request.LatestPointDailyRequest;
import com.evdaren.qorosqloud.connect.request.MyBadgesRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.SafeDriveSummaryRequest;
import com.evdaren.qorosqloud.connect.request.SafeServicesRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.DrivingReportResponse2;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.RankResponse;
import com.evdaren.qorosqloud.response.SurveyManager;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.HowToDialog;
import com.evdaren.qorosqloud.ui.fragment.BaseTabFragment;
import com.evdaren.qorosqloud.ui.utils.CanvasDrawable;
import com.evdaren.qorosqloud.ui.utils.LandingPrefs;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import com.evdaren.qorosqloud.ui.views.achievement.EcoCircle;
import com.evdaren.qorosqloud.ui.views.achievement.SafeCircle;
import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AchievementFragment extends BaseTabFragment implements SlidingMenu.OnClosedListener {

	/**
	 * Pull-to-refresh header views, looked up once in initTabs and driven by
	 * AchievementRefreshListener.
	 */
	TextView refreshText;
	ImageView refreshIcon;
	/**
	 * Set while the refresh icon spins; RefreshSpinner.onFinish clears it, so null means no spin
	 * is running.
	 */
	EasedViewAnimator refreshAnimation;
	/**
	 * The fade-out of refreshView; HideAnimationListener nulls it when the fade ends, which lets
	 * onPullChange start another.
	 */
	Animation hideAnimation;

	DrivingReportResponse2 achievementCache;

	/**
	 * Response data written by the request listeners; safeData stays null until safe-driving data
	 * arrives, and onTabSelected checks for that before using it.
	 */
	DrivingScoreResponse safeData;
	RankResponse ecoData;
	TotalsResponse scoreData;
	PagedListResponse badgeData;
	
	private BottomListDialog shareDialog;
	
	

	/**
	 * Badge tutorial content: titles, texts and images are parallel arrays of four entries, passed
	 * together to HowToDialog.create.
	 */
	private int badgeTitles[] = new int[] { R.string.ht_ma_title_1,
			R.string.ht_ma_title_2, R.string.ht_ma_title_3,
			R.string.ht_ma_title_4 };
	private int badgeContents[] = new int[] { R.string.ht_ma_content_1,
			R.string.ht_ma_content_2, R.string.ht_ma_content_3,
			R.string.ht_ma_content_4 };
	private int badgeImages[] = new int[] { R.drawable.ht_badge1_content,
			R.drawable.ht_badge2_content, R.drawable.ht_badge3_content,
			R.drawable.ht_badge4_content };

	private int ecoTitles[] = new int[] { R.string.ht_ma_title_5,
			R.string.ht_ma_title_6, R.string.ht_ma_title_7,
			R.string.ht_ma_title_8 };
	private int ecoContents[] = new int[] { R.string.ht_ma_content_5,
			R.string.ht_ma_content_6, R.string.ht_ma_content_7,
			R.string.ht_ma_content_8 };
	private int ecoImages[] = new int[] { R.drawable.ht_sco1_content,
			R.drawable.ht_eco2_content, R.drawable.ht_eco3_content,
			R.drawable.ht_eco4_content };
	/**
	 * Parallel to ecoImages; only the third entry names a drawable, the others hold -1.
	 */
	private int ecoOverlays[] = new int[] { -1, -1,
			R.drawable.ht_eco3_over, -1 };

	private int safeTitles[] = new int[] { R.string.ht_ma_title_9,
			R.string.ht_ma_title_10, R.string.ht_ma_title_11,
			R.string.ht_ma_title_12 };
	private int safeContents[] = new int[] { R.string.ht_ma_content_9,
			R.string.ht_ma_content_10, R.string.ht_ma_content_11,
			R.string.ht_ma_content_12 };
	private int safeImages[] = new int[] { R.drawable.ht_safe1_content,
			R.drawable.ht_safe2_content, R.drawable.ht_safe3_content,
			R.drawable.ht_safe4_content };

	WxShareHelper wxApi;
	/**
	 * The PNG written by shareAchievement; reset to null at the start of each share and on every
	 * tab switch.
	 */
	File imageFile;
	Bitmap shareBitmap;

	/**
	 * Newest timestamp seen in any response, shown by the refresh header on reset and cancel.
	 */
	long lastRefreshTime;
	/**
	 * Keeps the larger value so an older response cannot move the time back: with 1000 stored, a
	 * call with 900 leaves 1000 and a call with 1200 stores 1200.
	 */
	void updateLastRefreshTime(long time) {
		this.lastRefreshTime = Math.max(time, lastRefreshTime);
	}

	PullRefreshState refreshListener = new AchievementRefreshListener(this);

	/**
	 * Picks the safe page layout: without safe-drive service the no-service layout, with it and a
	 * mileage of at least 300 the circle layout with its SafeCircle bound to the today text,
	 * otherwise the collection layout. When page 2 is already showing, the share button is made
	 * visible only for the circle layout.
	 */
	final View createSafeCoverView(boolean isDrivingMode) {
		View result = null;

		if (!isDrivingMode) {
			result = getActivity().getLayoutInflater().inflate(
					R.layout.achivement_safe_no_service, null);
			if (contentPager.getCurrentItem() == 2) {
				getActivity().findViewById(R.id.iv_share).setVisibility(
						View.GONE);
			}

		} else if (isDrivingMode()) {
			result = getActivity().getLayoutInflater().inflate(
					R.layout.achievement_safe_drive_coverview, null);
			SafeCircle safeCircle = ((SafeCircle) result
					.findViewById(R.id.arcProgressBar1));
			safeCircle.bindViews();
			safeCircle.setDayPointText((TextView) result
					.findViewById(R.id.tv_today));

			View iv = getActivity().findViewById(R.id.iv_share);
			if (contentPager.getCurrentItem() == 2) {
				iv.setVisibility(View.VISIBLE);
			}
		} else {
			result = getActivity().getLayoutInflater().inflate(
					R.layout.achievement_safe_drive_collection, null);
			if (contentPager.getCurrentItem() == 2) {
				getActivity().findViewById(R.id.iv_share).setVisibility(
						View.GONE);
			}
		}
		return result;
	}

	/**
	 * The create*Request methods that take fromUi share one pattern: the result listener is always
	 * attached, and the extra parsed, timed or list callback only when fromUi is true.
	 */
	private SafeDriveSummaryRequest createScoreRequest(boolean fromUi) {
		SafeDriveSummaryRequest totalsTask = new SafeDriveSummaryRequest(
				getActivity());
		if (fromUi) {
			totalsTask.setParsedCallback(new MyAchievementCallback(
					AchievementFragment.this));
		}

		totalsTask.setCallback(new MyAchievementListener(
				AchievementFragment.this));
		return totalsTask;
	}

	private EcoRankRequest createDriveRequest(boolean fromUi) {
		EcoRankRequest rankTask = new EcoRankRequest(getActivity());
		// The rank request is told whether the device locale is Chinese.
		rankTask.setChinese(NetUtils.isChineseLocale());
		if (fromUi) {
			rankTask.setTimedCallback(new MedalCallback(AchievementFragment.this));

		}
		rankTask.setResultCallback(new MedalListener(AchievementFragment.this));

		return rankTask;
	}

	/**
	 * Driving mode means a total mileage of at least 300: 299 gives false, 300 gives true. The
	 * layouts and tab fragments of the eco and safe pages depend on it.
	 */
	private boolean isDrivingMode() {
		int cumulative = AppSettings
				.getTotalMileage(getActivity());
		if (cumulative < 300) {
			return false;
		}
		return true;
	}

	private View createBadgeCoverView() {
		return getActivity().getLayoutInflater().inflate(R.layout.achievement_badge_coverview, null);
	}

	/**
	 * Its result listener, AchievementDataListener, stores the response as safeData and adds the
	 * third page.
	 */
	private LatestPointDailyRequest createBadgeRequest(boolean fromUi) {
		LatestPointDailyRequest safeTask = new LatestPointDailyRequest(getActivity());
		if (fromUi) {
			safeTask.setListResultListener(new SafeDataCallback(AchievementFragment.this));
		}
		safeTask.setResultListener(new AchievementDataListener(AchievementFragment.this));
		return safeTask;
	}

	private View createEcoCoverView() {
		View result=null;

		if (isDrivingMode()) {
			result = getActivity().getLayoutInflater().inflate(
					R.layout.achievement_eco_drive_coverview, null);
			EcoCircle ecoCircle = ((EcoCircle) result
					.findViewById(R.id.arcProgressBar1));
			ecoCircle.setDetailText((TextView) result
					.findViewById(R.id.tv_today));
			if (contentPager.getCurrentItem() == 1) {
				getActivity().findViewById(R.id.iv_share).setVisibility(
						View.GONE);
			}

		} else {
			result = getActivity().getLayoutInflater().inflate(
					R.layout.achievement_eco_drive_collection, null);
			View iv=getActivity().findViewById(R.id.iv_share);
			if (contentPager.getCurrentItem() == 1) {
				iv.setVisibility(View.VISIBLE);
			}
		}
		return result;
	}

	private MyBadgesRequest createEcoRequest(boolean fromUi) {
		MyBadgesRequest scoreTask = new MyBadgesRequest(getActivity());
		if (fromUi) {
			scoreTask.setParsedListener(new BadgeDataCallback(AchievementFragment.this));
		}
		scoreTask.setListener(new BadgeDataListener(AchievementFragment.this));
		return scoreTask;
	}

	/**
	 * Sent instead of the three score requests when mileage is below 300; only TabSetupCallback is
	 * attached.
	 */
	private SafeServicesRequest createSafeRequest() {
		SafeServicesRequest serviceTask = new SafeServicesRequest(getActivity());
		serviceTask.setResultCallback(new TabSetupCallback(AchievementFragment.this));
		return serviceTask;
	}

	private BadgesRequest createBaseRequest(boolean fromUi) {
		BadgesRequest badgeTask = new BadgesRequest(getActivity());
		if (fromUi) {
			badgeTask.setDataCallback(new BadgeInfoCallback(
					AchievementFragment.this));
		}
		badgeTask.setListener(new BadgeInfoListener(AchievementFragment.this));
		return badgeTask;
	}

	private void setShareClickListener() {
		getActivity().findViewById(R.id.iv_share).setOnClickListener(new ShareClickListener(AchievementFragment.this));
	}

	/**
	 * Shares the current page as a PNG in the app's external files directory. It needs mounted
	 * external storage and at least 20 MiB (20,971,520 bytes) free; otherwise a toast appears and
	 * nothing is written. Page 0 hands off to an asynchronous car image load, while the other
	 * pages are drawn here and the share menu opens once the file is written.
	 */
	final void shareAchievement() {
		if (imageFile != null) {
			imageFile = null;
		}
		if (imageFile == null) {
			String sState = Environment.getExternalStorageState();
			if (!sState.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getActivity(), R.string.sd_card_cannot_read,
						Toast.LENGTH_LONG).show();
				return;
			}

			if (StorageUtils.getAvailableExternalBytes() < 1024 * 1024 * 20) {
				Toast.makeText(getActivity(), R.string.sd_card_not_enough_space,
						Toast.LENGTH_LONG).show();
				return;
			}

			// The file name is fixed, so any earlier image is deleted and replaced.
			imageFile = new File(getActivity().getExternalFilesDir(null)
					.getPath() + "/share_achevement_image.png");
			if (imageFile.exists()) {
				imageFile.delete();
			}
			// The first page shares a loaded car image, the others draw their progress view
			if (titlePager.getCurrentItem() == 0) {
				requestShareImage();
			} else {
				((StatusBtn) getActivity().findViewById(R.id.iv_share))
						.setEnabled(false);
				// The share button is disabled during drawing and re-enabled in finally, even when
				// writing throws.
				try {

					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					// The bitmap is a square whose side is the screen width less the share padding
					// on both sides; a 1080 px screen with 24 px padding gives 1032 x 1032.
					int validWidth = dm.widthPixels
							- getResources().getDimensionPixelSize(
									R.dimen.share_image_padding) * 2;
					int padding = getActivity().getResources()
							.getDimensionPixelSize(R.dimen.list_padding);
					shareBitmap = Bitmap.createBitmap(validWidth, validWidth,
							Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(shareBitmap);
					// Layers in order: white background, the logo offset by list_padding from the
					// top-left, then the page's progress view if it can draw itself onto the
					// canvas.
					canvas.drawColor(getActivity().getResources().getColor(
							R.color.white));
					canvas.drawBitmap(
							BitmapFactory.decodeResource(
									getActivity().getResources(),
									R.drawable.logo_share_g), padding, padding,
							null);
					// The page is chosen by titlePager's current item, the same index that
					// selected this branch.
					View view = ((View) pageViews.get(titlePager.getCurrentItem())).findViewById(
							R.id.arcProgressBar1);
					if (view instanceof CanvasDrawable) {
						((CanvasDrawable) view).drawToCanvas(canvas);
					}

					if (shareBitmap == null) {
						imageFile = null;
					} else {
						// Written as PNG at quality 100; the share menu opens only after the
						// compress call returns.
						imageFile.createNewFile();
						shareBitmap.compress(Bitmap.CompressFormat.PNG, 100,
								new FileOutputStream(imageFile));

						showShareDialog();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					((StatusBtn) getActivity().findViewById(R.id.iv_share))
							.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Asks CarImageLoader for the car image of this VIN at the width drawn shares use;
	 * ShareImageLoader receives the result together with that width. The share button is disabled
	 * before the load starts.
	 */
	private void requestShareImage() {
		((StatusBtn) getActivity().findViewById(R.id.iv_share))
				.setEnabled(false);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int validWidth = dm.widthPixels
				- getResources().getDimensionPixelSize(
						R.dimen.share_image_padding) * 2;

		CarImageLoader loader = new CarImageLoader(getActivity());
		loader.setImageType(0);
		loader.setVin(AppSettings.getVin(getActivity()));
		loader.setWidth(validWidth);
		loader.setCallback(new ShareImageLoader(AchievementFragment.this,
				validWidth));
		loader.loadImage();
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards; a call while it is showing closes
	 * it, so the same action toggles the menu.
	 */
	final void showShareDialog()
	{
		if(shareDialog==null){
			shareDialog = new BottomListDialog(getActivity(),getActivity().getResources().getStringArray(R.array.share_array), new ShareMenuItemClickListener(
					AchievementFragment.this));
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
		}

		if(shareDialog.isShowing()){
			shareDialog.dismiss();
		}else{
			shareDialog.show();
		}
	}

	/**
	 * The tutorial is cancelable only once its key is marked seen, so the first showing cannot be
	 * dismissed by cancel; the key is marked after show, so the cancelable check must stay before
	 * the mark.
	 */
	final void showBadgeTutorial() {
		HowToDialog d = HowToDialog.create(getActivity(),
				badgeTitles, badgeContents, badgeImages, null,
				-1);
		d.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_0"));
		if (!d.isShowing()) {
			d.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_3_0");
		}
	}

	/**
	 * Same flow as showBadgeTutorial with the eco arrays, the overlay array and key
	 * how_to_frist_3_1.
	 */
	final void showEcoTutorial() {
		HowToDialog d = HowToDialog.create(getActivity(),
				ecoTitles, ecoContents, ecoImages, ecoOverlays,
				-1);
		d.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_1"));
		if (!d.isShowing()) {
			d.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_3_1");
		}
	}

	/**
	 * Same flow as showBadgeTutorial with the safe arrays and key how_to_frist_3_2.
	 */
	final void showSafeTutorial() {
		HowToDialog d = HowToDialog.create(getActivity(),
				safeTitles, safeContents, safeImages, null,
				-1);
		d.setCancelable(!LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_2"));
		if (!d.isShowing()) {
			d.show();
			LandingPrefs.markLandingSeen(getActivity(), "how_to_frist_3_2");
		}
	}

	/**
	 * Runs on every tab switch: drops the previous share file, records the visit, sets the share
	 * button's visibility and rebinds the how-to button to the new index.
	 */
	@Override
	public void onTabSelected(int index) {
		imageFile = null;

		if(index == 0){
			SurveyManager.onLocationVisited(AchievementFragment.this.getActivity(),
					"MAB");
		}else if(index == 1){
			SurveyManager.onLocationVisited(AchievementFragment.this.getActivity(),
					"MAE");
        }else if(index == 2){
            SurveyManager.onLocationVisited(AchievementFragment.this.getActivity(),
                    "MAS");
        }

		// Share is hidden on the badge tab and otherwise follows driving mode; on tab 2 with safe
		// data loaded, hasSafeDrive overrides that choice.
		if (index == 0) {
			getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		} else if (isDrivingMode()) {
			getActivity().findViewById(R.id.iv_share).setVisibility(
					View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		}
		if (index == 2&&safeData != null) {
			if (safeData.hasSafeDrive()) {
				getActivity().findViewById(R.id.iv_share).setVisibility(
						View.VISIBLE);
			} else {
				getActivity().findViewById(R.id.iv_share).setVisibility(
						View.GONE);
			}
		}

		View v = getActivity().findViewById(R.id.iv_howto);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new TabClickListener(AchievementFragment.this,index));

		// Shows the tab's tutorial automatically only while its key is still unseen.
		if (index == 0) {
			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_0")) {
				showBadgeTutorial();
			}
		} else if (index == 1) {
			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_1")) {
				showEcoTutorial();
			}
		} else if (index == 2) {
			if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_2")) {
				showSafeTutorial();
			}
		}
	}
	/**
	 * Loads data with the UI callbacks after the sliding menu closes, then unregisters itself so
	 * later closes do not reload.
	 */
	@Override
	public void onClosed(CustomViewAbove menuView) {
		loadAllData(true);
		menuView.setOnClosedListener(null);
	}

	/**
	 * fromUi is true when called from onClosed() and false from pull-to-refresh. Only a true value
	 * attaches the UI and parsed callbacks; result listeners and the complete callback are always
	 * set. Driving mode sends the three score requests, otherwise only the safe-services request.
	 */
	public void loadAllData(boolean fromUi) {
		// All requests go into one RequestAssembler and start with a single execute call;
		// ReloadCallback and RequestCallback are registered on it.
		RequestAssembler assembler = new RequestAssembler(getActivity());
		assembler.addRequest(createBaseRequest(fromUi));
		assembler.addRequest(createEcoRequest(fromUi));
		if (isDrivingMode()) {
			assembler.addRequest(createScoreRequest(fromUi));
			assembler.addRequest(createDriveRequest(fromUi));
			assembler.addRequest(createBadgeRequest(fromUi));
		} else {
			assembler.addRequest(createSafeRequest());
		}
		if (fromUi) {
			assembler.setListener(new ReloadCallback(AchievementFragment.this));
		}
		assembler.setCallback(new RequestCallback(AchievementFragment.this));
		assembler.execute();
	}

	/**
	 * Hides toolbar buttons this screen does not use, tints the refresh text and icon white, adds
	 * the badge and eco pages with their tabs and shows the badge tutorial on first visit.
	 */
	@Override
	public void initTabs() {
		// The refresh views are looked up only on the first call and kept afterwards.
		if(refreshText==null){
			refreshText = (TextView) getActivity().findViewById(R.id.tv_refresh_text);
		}
		if(refreshIcon==null){
			refreshIcon = (ImageView) getActivity().findViewById(
				R.id.iv_refresh_icon);
		}
		wxApi = new WxShareHelper(getActivity());

		getActivity().findViewById(R.id.refreshView).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_more).setVisibility(View.GONE);
		getActivity().findViewById(R.id.mb_edit_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.canel_btn).setVisibility(View.GONE);
		getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
		setShareClickListener();

		refreshText.setTextColor(getActivity().getResources().getColor(R.color.white));
		refreshIcon.getDrawable().setColorFilter(getActivity().getResources().getColor(R.color.white),PorterDuff.Mode.SRC_ATOP);

		flipScrollView.setBackgroundResource(R.drawable.achievement_bg);

		pageViews.add(createBadgeCoverView());
		pageViews.add(createEcoCoverView());

		tabManager.addTab(tabHost.newTabSpec("achievement1")
				.setIndicator(createTabView(R.drawable.myachievement_badge_icon, getActivity().getString(R.string.my_badges))),
				ScoreListFragment.class, null);

		// Tab 1 uses DrivingListFragment in driving mode and EcoCollectionFragment otherwise.
		if (isDrivingMode()) {
			tabManager.addTab(tabHost.newTabSpec("achievement2")
					.setIndicator(createTabView(R.drawable.myachievement_eco_icon, getActivity().getString(R.string.eco_dri))),
					DrivingListFragment.class, null);
		} else {
			tabManager.addTab(tabHost.newTabSpec("achievement2")
					.setIndicator(createTabView(R.drawable.myachievement_eco_icon, getActivity().getString(R.string.eco_dri))),
					EcoCollectionFragment.class, null);
		}

		tabManager.setFragmentListener(new FragmentBinder(AchievementFragment.this));

		// Until a tab is selected the how-to button uses ReturnClickListener; onTabSelected
		// replaces it with a TabClickListener for that index.
		View v = getActivity().findViewById(R.id.iv_howto);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new ReturnClickListener(AchievementFragment.this));
		if (LandingPrefs.isLandingUnseen(getActivity(), "how_to_frist_3_0")) {
			showBadgeTutorial();
		}
	}
}
