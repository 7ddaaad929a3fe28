/*
 * Builds the main cover page: it inflates a layout picked by display width, wires four tab icons
 * and a search button, and hosts one tab fragment at a time in the vp_main container. Responses
 * arrive through onData, onItem, onDetail and onResult. Each caches the first response or any
 * later non-cached one and forwards it to the current fragment. onDetail and onItem can also swap
 * that fragment when the safe-drive flag or the 300 total-mileage threshold changes, so
 * setupFragments must run first to set fragmentManager and currentFragment. The draw methods paint
 * a square share image from the same cached data, and shareCover loads a car image before offering
 * a share menu.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.CarImageLoader;
import com.evdaren.qorosqloud.connect.request.MyDestinationsRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.chart.AxisRange;
import com.evdaren.qorosqloud.chart.ChartRenderer;
import com.evdaren.qorosqloud.response.listener.MainCoverPage;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.dialog.BottomListDialog;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.mainpage.cover.BadgeDiagramFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.ChartDiagramFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.ChartDiagramTextFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.ChartDiagramTextFragmentAlt;
import com.evdaren.qorosqloud.ui.mainpage.cover.MileageFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.ScoreDiagramFragment;
import com.evdaren.qorosqloud.ui.mainpage.cover.ScoreDiagramTextFragment;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.CarImage;
import com.evdaren.qorosqloud.ui.views.ErrorTipView;
import com.evdaren.qorosqloud.ui.views.StatusBtn;
import net.sourceforge.simcpux.wxapi.WxShareHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Acts as the receiver for all four response callback types, so network results reach the cover
 * view first and are relayed from here to the visible fragment.
 */
public class MainCoverView extends LinearLayout implements
		ResultCallback, DataCallback,
		ItemCallback, MainCoverPage, DetailCallback {
	/**
	 * Default fragment class for each tab index 0 to 3; createTabFragment uses these unless it
	 * picks a text variant for tab 0 or 2.
	 */
	private Class<?>[] fragmentClasses = { ScoreDiagramFragment.class,
		BadgeDiagramFragment.class,
		ChartDiagramFragment.class,
		MileageFragment.class };

	private ViewGroup contentLayout;
	private ErrorTipView tipPopup;
	private ViewGroup errorInfoLayout;

	/**
	 * Cached responses start null and are replaced by a newer non-cached copy; they are handed to
	 * fragments as they come and used to draw the share image.
	 */
	private VehicleInfoResponse vehicleInfo;
	private VehicleStatus mileageInfo;
	private DrivingScoreResponse ecoData;
	private TotalsResponse badgeData;

	View carView;
	View leafView;
	View badgeView;
	View shieldView;
	View speedView;
	Button searchButton;

	/**
	 * Mirrors ecoData.hasSafeDrive(); it starts false, so tab 2 shows ChartDiagramTextFragmentAlt
	 * until driving-score data with safe drive arrives.
	 */
	boolean pageModeFlag;
	/**
	 * True when AppSettings total mileage is at least 300; createTabFragment recomputes it on
	 * every call and onItem also assigns it.
	 */
	private boolean isLargeScreen;

	FragmentManager fragmentManager;
	Fragment hostFragment;
	Fragment currentFragment;
	ShowCarLocationResponse dataListener;

	/**
	 * Same order as fragmentClasses; a replaced fragment gets its tab's default class name as tag
	 * even when a text variant is shown.
	 */
	String[] fragmentTags = { ScoreDiagramFragment.class.getSimpleName(),
			BadgeDiagramFragment.class.getSimpleName(),
			ChartDiagramFragment.class.getSimpleName(),
			MileageFragment.class.getSimpleName() };

	public MainCoverView(Context context) {
		super(context);
		initViews();
	}

	public MainCoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MainCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		shareHelper = new WxShareHelper(getContext());
		// Raw pixel width of the default display, matched exactly: 1080 and 720 get their own
		// layouts and any other width, such as 1440, gets main_cover. The cast requires the
		// context to be an Activity.
		int screenSize = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
		switch (screenSize) {
		case 1080:
			inflate(getContext(), R.layout.main_cover_1080, this);
			break;
		case 720:
			if (ScreenUtils.isSmallScreen()) {
				inflate(getContext(), R.layout.main_cover_720_small_text, this);
			} else {
				inflate(getContext(), R.layout.main_cover_720, this);
			}
			break;
		default:
			inflate(getContext(), R.layout.main_cover, this);
			break;
		}
		// The UserInfo is looked up under this context's toString key, so it must already be
		// cached for this Activity before the view is built.
		UserInfo userInfo = (UserInfo) HashtableCache.get(getContext()
				.toString(), ((Activity) getContext())
						.getString(R.string.DATA_OBJ_USERINFO));
		((TextView) findViewById(R.id.tv_username)).setText(userInfo
				.getNickName());

		contentLayout = (ViewGroup) findViewById(R.id.ll_content);
		contentLayout.setDrawingCacheEnabled(true);

		errorInfoLayout = (ViewGroup) findViewById(R.id.error_info_layout);

		carView = findViewById(R.id.iv_car);

		leafView = findViewById(R.id.iv_leaf);
		badgeView = findViewById(R.id.iv_badge);
		shieldView = findViewById(R.id.iv_shield);
		speedView = findViewById(R.id.iv_speed);
		// Tab 0 starts selected so getSelectedTabIndex returns 0, matching the fragment
		// setupFragments places first.
		leafView.setSelected(true);
		leafView.setOnClickListener(new FirstTabClickListener(this));
		badgeView.setOnClickListener(new SecondTabClickListener(this));
		shieldView.setOnClickListener(new ThirdTabClickListener(this));
		speedView.setOnClickListener(new FourthTabClickListener(this));

		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new SearchClickListener(this));

		// Same view as carView, cast to CarImage so the car picture is loaded for the stored VIN.
		CarImage carImg = (CarImage) findViewById(R.id.iv_car);
		carImg.setImageUrl(AppSettings.getVin(getContext()));
		carImg.setLoadSize(2);
	}

	// hands the cached data to whichever listener interfaces the fragment implements
	void bindFragmentData(Fragment fragment) {
		// Fields not yet received are passed on as null; a fragment that implements several
		// interfaces receives each matching response in turn.
		if (fragment instanceof DataCallback) {
			((DataCallback) fragment).onData(vehicleInfo);
		}
		if (fragment instanceof ItemCallback) {
			((ItemCallback) fragment).onItem(mileageInfo);
		}
		if (fragment instanceof DetailCallback) {
			((DetailCallback) fragment).onDetail(ecoData);
		}
		if (fragment instanceof ResultCallback) {
			((ResultCallback) fragment).onResult(badgeData);
		}
	}

	/**
	 * Builds a destination request with the locale flag and favorites off, routing its response to
	 * ResponseListener for this view; the caller still has to send it.
	 */
	final MyDestinationsRequest createRequest() {
		MyDestinationsRequest myDestinationsRequest = new MyDestinationsRequest(
				getContext());
		myDestinationsRequest.setChinese(NetUtils.isChineseLocale());
		myDestinationsRequest.setFavoritePoiFlag(false);
		myDestinationsRequest.setListener(new ResponseListener(this));
		return myDestinationsRequest;
	}

	/**
	 * Index must be 0 to 3. Tab 2 gives ChartDiagramTextFragmentAlt while pageModeFlag is false,
	 * ChartDiagramTextFragment when it is true and mileage is under 300, and ChartDiagramFragment
	 * otherwise. Tab 0 gives ScoreDiagramTextFragment under 300. Tabs 1 and 3 always get their
	 * default class. Example: mileage 120 on tab 0 yields ScoreDiagramTextFragment.
	 */
	public Fragment createTabFragment(int index) {
		isLargeScreen = AppSettings.getTotalMileage(getContext()) >= 300;
		Fragment tabFragment = null;
		if (index == 2) {
			if (!pageModeFlag) {
				tabFragment = Fragment.instantiate(getContext(),
					ChartDiagramTextFragmentAlt.class.getName());
			} else if (!isLargeScreen) {
				tabFragment = Fragment.instantiate(getContext(),
					ChartDiagramTextFragment.class.getName());
			}
		}
		if (index == 0 && !isLargeScreen) {
			tabFragment = Fragment.instantiate(getContext(),
					ScoreDiagramTextFragment.class.getName());
		}
		if (tabFragment == null) {
			tabFragment = Fragment.instantiate(getContext(),
					fragmentClasses[index].getName());
		}
		return tabFragment;
	}

	/**
	 * Looks up iv_share in the Activity, not in this view, and attaches RefreshClickListener to
	 * it.
	 */
	public void bindShareButton() {
		StatusBtn shareBtn = (StatusBtn)((Activity)getContext()).findViewById(R.id.iv_share);
		shareBtn.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Stores the host fragment and manager, then places tab 0's fragment in vp_main. commit is
	 * asynchronous, but currentFragment is set at once so callbacks can forward data immediately.
	 */
	public void setupFragments(Fragment pageFragment,
			FragmentManager fragmentManager) {
		this.hostFragment = pageFragment;
		this.fragmentManager = fragmentManager;

		FragmentTransaction fragmentTransaction = this.fragmentManager
				.beginTransaction();
		Fragment firstFragment = createTabFragment(0);
		fragmentTransaction.replace(R.id.vp_main,
				firstFragment, fragmentTags[0]);
		fragmentTransaction.commit();
		currentFragment = firstFragment;
	}

	public void setDataListener(ShowCarLocationResponse dataListener) {
		// A null argument is ignored and the previous listener is kept.
		if (dataListener != null)
			this.dataListener = dataListener;
	}

	@Override
	public void onDetail(DrivingScoreResponse obj) {
		// Accepts the first response, or any later one not from cache, so a stale cached copy
		// arriving after fresh data is dropped. When hasSafeDrive() flips, the fragment for the
		// selected tab is rebuilt. If its class is unchanged, the current instance keeps the data.
		// If it changed and accepts details, it gets the data before replacing the old one and the
		// method returns. In every other case the data goes to whatever tabFragment holds.
		if (obj != null && (ecoData == null || !obj.isFromCache())) {
			ecoData = obj;
			Fragment tabFragment = null;
			if (ecoData.hasSafeDrive() != pageModeFlag) {
				pageModeFlag = ecoData.hasSafeDrive();
				tabFragment = createTabFragment(getSelectedTabIndex());
				// Comparing classes keeps the existing instance rather than swapping in an
				// identical fresh one, which would drop its state.
				if (tabFragment.getClass().equals(currentFragment.getClass())) {
					tabFragment = currentFragment;
				} else {
					if (tabFragment instanceof DetailCallback) {
						((DetailCallback) tabFragment)
								.onDetail(ecoData);
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
							R.id.vp_main, tabFragment,
							fragmentTags[getSelectedTabIndex()]);
						fragmentTransaction.commit();
						currentFragment = tabFragment;
						return;
					}
				}
			} else {
				tabFragment = currentFragment;
			}
			if (tabFragment != null && tabFragment instanceof DetailCallback) {
				((DetailCallback) tabFragment)
						.onDetail(ecoData);
			}
		}
	}

	@Override
	public void onResult(TotalsResponse obj) {
		// Same acceptance rule as onDetail but no fragment swap; fragments created later receive
		// badgeData only through bindFragmentData or their own requests.
		if (obj != null && (badgeData == null || !obj.isCached())) {
			badgeData = obj;
			if (currentFragment != null) {
				if (currentFragment instanceof ResultCallback) {
					((ResultCallback) currentFragment)
							.onResult(badgeData);
				}
			}
		}
	}

	@Override
	public void onData(VehicleInfoResponse obj) {
		// Same first-or-fresh rule, forwarding vehicle info only to the fragment currently shown.
		if (obj != null && (vehicleInfo == null || !obj.isCached())) {
			vehicleInfo = obj;
			if (currentFragment != null) {
				if (currentFragment instanceof DataCallback) {
					((DataCallback) currentFragment)
							.onData(vehicleInfo);
				}
			}
		}
	}

	@Override
	public void onItem(VehicleStatus obj) {
		// Mirrors onDetail, with the total-mileage check as the trigger. Example: mileage 500 with
		// isLargeScreen true gives false != true, so the branch runs and the selected tab's
		// fragment is rebuilt, then reused if its class matches the current one.
		if (obj != null && (mileageInfo == null || !obj.isFromCache())) {
			mileageInfo = obj;
			Fragment tabFragment = null;
			if ((AppSettings.getTotalMileage(getContext()) < 300) != isLargeScreen) {
				// Stores whether mileage is at least 300; createTabFragment on the next line
				// recomputes the same value.
				isLargeScreen = AppSettings.getTotalMileage(getContext()) < 300 ? false
						: true;
				tabFragment = createTabFragment(getSelectedTabIndex());
				if (tabFragment.getClass().equals(currentFragment.getClass())) {
					tabFragment = currentFragment;
				} else {
					if (tabFragment instanceof ItemCallback) {
						((ItemCallback) tabFragment)
								.onItem(mileageInfo);
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
							R.id.vp_main, tabFragment,
							fragmentTags[getSelectedTabIndex()]);
						fragmentTransaction.commit();
						currentFragment = tabFragment;
						return;
					}
				}
			} else {
				tabFragment = currentFragment;
			}
			if (tabFragment != null && tabFragment instanceof ItemCallback) {
				((ItemCallback) tabFragment)
						.onItem(mileageInfo);
			}
		}
	}

	/**
	 * Checks the tabs in order, so the first selected one wins; returns -1 when none is selected,
	 * which callers passing it on to createTabFragment cannot index with.
	 */
	final int getSelectedTabIndex() {
		if (leafView.isSelected())
			return 0;
		else if (badgeView.isSelected())
			return 1;
		else if (shieldView.isSelected())
			return 2;
		else if (speedView.isSelected())
			return 3;
		else
			return -1;
	}

	public void showTip(String text, OnClickListener listener) {
		// The popup is created once and reused; a null text or listener keeps the value set
		// earlier, and show is called every time.
		if (tipPopup == null) {
			tipPopup = new ErrorTipView(getContext());
		}
		if (text != null) {
			tipPopup.setErrorInfo(text);
		}
		if (listener != null) {
			tipPopup.setItemClickListener(listener);
		}
		tipPopup.show(errorInfoLayout);
	}

	public void hideTip() {
		// Passes nulls, so the popup keeps its earlier text and listener and show(errorInfoLayout)
		// still runs.
		showTip(null, null);
	}

	public void showLocationClosedDialog() {
		// Confirm goes to CarDetailsDialogListener and cancel to DismissDialogListener, both bound
		// to this view.
		ConfirmDialog dialog = new ConfirmDialog(getContext());
		dialog.setTitleResource(R.string.dialog_tips);
		dialog.setMessageResource(R.string.setting_show_location_closed);
		dialog.setConfirmButton(R.string.ok, new CarDetailsDialogListener(this));
		dialog.setCancelButton(R.string.cancel, new DismissDialogListener(this));
		dialog.show();
	}

	/**
	 * Paints the eco share image: an area chart at origin (imgSize/4, 3·imgSize/7) sized imgSize/2
	 * by 2·imgSize/7, so imgSize 700 gives a 350 by 200 chart at (175, 300). Above it sit the
	 * points label and the big number, the car sits at the bottom, and dates go below. With no
	 * records it charts seven zeros and shows "0" and today's date.
	 */
	final void drawEcoChart(Canvas canvas, Bitmap defaultBitmap, int imgSize) {
		EventTracker.trackEvent(getContext(), "Share ECO points at mobile");
		float[] floats;
		int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);
		canvas.save();
		canvas.translate(imgSize / 4, imgSize * 3 / 7);
		if (ecoData == null || ecoData.getEcoRecordsOfType1() == null) {
			floats = new float[7];
		} else {
			floats = new float[ecoData.getEcoRecordsOfType1().size()];
			for (int i = 0; i < ecoData.getEcoRecordsOfType1().size(); i++) {
				floats[i] = (float)((QueryResult) ecoData.getEcoRecordsOfType1().get(i)).getValue();
			}
		}
		AxisRange localAxisRange = new AxisRange(floats);
		final int startColor = getResources().getColor(R.color.eco_grenn_end);
		// Masking with 0xffffff clears the alpha byte, so the fill color is fully transparent.
		final int fillColor = getResources().getColor(R.color.eco_green) & 0xffffff;
		final int stokeColor = getResources().getColor(R.color.eco_green);
		Path localPath = ChartRenderer.drawAreaChart(getContext(), canvas,
				localAxisRange, imgSize / 2, imgSize * 2 / 7, startColor,
				fillColor, stokeColor);
		Paint localPaint = new Paint();
		localPaint.setColor(stokeColor);
		localPaint.setAntiAlias(true);
		// Fraction 1.0 takes the end of the chart path, where the latest value is marked with a
		// dot and a larger translucent halo, e.g. padding 16 gives radii 16 and 20.
		float[] arrayOfFloat = ChartRenderer.getPointAt(
				localPath, 1.0F);
		canvas.drawCircle(arrayOfFloat[0],
				arrayOfFloat[1], padding, localPaint);
		// Clearing the top bit caps alpha at 0x7F, making the halo about half transparent.
		localPaint.setColor(stokeColor & 0x7fffffff);
		canvas.drawCircle(arrayOfFloat[0],
		arrayOfFloat[1], padding + (padding >> 2), localPaint);

		TextPaint tp = new TextPaint();
		tp.setColor(getResources().getColor(R.color.white));
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 10));
		Paint.FontMetrics fom = tp.getFontMetrics();
		// Adding (bottom − top)/2 − bottom to a y coordinate centers the text's glyph box
		// vertically on that y instead of sitting it on it.
		float baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float number = arrayOfFloat[1] + baseLine;
		if (ecoData == null
				|| ecoData.getEcoRecordsOfType1() == null) {
			canvas.drawText("0", arrayOfFloat[0], number, tp);
		} else {
			// Latest record value with a plus sign and one decimal in the default locale, e.g. 3.2
			// becomes "+3.2".
			final String formatStr = String.format("+%.1f", ((QueryResult) ecoData.getEcoRecordsOfType1()
					.get(ecoData.getEcoRecordsOfType1().size() - 1)).getValue());
			canvas.drawText(formatStr, arrayOfFloat[0], number, tp);
		}

		// Restoring undoes the translate, so the car and labels below use full-image coordinates.
		canvas.restore();
		// 画汽车图
		int carTop = imgSize - defaultBitmap.getHeight();
		// Bottom-aligned and centered, then nudged right by 1/24 of its width: imgSize 700 and
		// width 480 put it at x = 110 + 20 = 130.
		canvas.drawBitmap(defaultBitmap, ((imgSize - defaultBitmap.getWidth()) >> 1)
				+ (defaultBitmap.getWidth() / 24), carTop, null);

		tp.setColor(stokeColor);
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		fom = tp.getFontMetrics();
		// Places the label about one text height above 3·imgSize/7, the chart's top edge.
		baseLine = ((fom.bottom - fom.top) / 2f - fom.bottom) + (imgSize * 3 / 7);
		// 绘制现在的eco-points文字
		String ecopopints = getContext().getString(R.string.main_eco_points);
		int ecotop = (int)baseLine - UiUtils.getTextHeight(ecopopints, tp);
		canvas.drawText(ecopopints, imgSize >> 1, ecotop, tp);
		// 绘制现在的eco-points
		ecotop = ecotop - UiUtils.getTextHeight(ecopopints, tp);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
		tp.setTextAlign(Align.CENTER);
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float numberTop = ecotop + baseLine;
		if (ecoData == null || ecoData.getEcoRecordsOfType1() == null) {
			canvas.drawText("0", imgSize >> 1, numberTop - (UiUtils.getTextHeight("0", tp) / 2), tp);
		} else {
			canvas.drawText(String.format("%d", (int)ecoData.getCurrentEcoPoint()), imgSize >> 1,
					numberTop - (UiUtils.getTextHeight((int)ecoData.getCurrentEcoPoint() + "", tp) / 2), tp);
		}

		// First and last record dates go at the left and right edges on the same line; with no
		// records both show the current date. The pattern comes from a string resource.
		SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.date_string));
		// baseLine still holds the 60sp centering offset, which is added to the chart top here.
		baseLine = (imgSize * 3 / 7) + baseLine;
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		tp.setTextAlign(Align.LEFT);
		if (ecoData == null || ecoData.getEcoRecordsOfType1() == null) {
			String dateStr = sdf.format(Calendar.getInstance().getTime());
			canvas.drawText(dateStr, padding, baseLine, tp);
		} else {
			String dateStr = sdf.format(((QueryResult) ecoData.getEcoRecordsOfType1().get(0)).toCalendar().getTime());
			canvas.drawText(dateStr, padding, baseLine, tp);
		}
		tp.setTextAlign(Align.RIGHT);
		if (ecoData == null || ecoData.getEcoRecordsOfType1() == null) {
			String dateStr = sdf.format(Calendar.getInstance().getTime());
			canvas.drawText(dateStr, imgSize - padding, baseLine, tp);
		} else {
			String dateStr = sdf.format(((QueryResult) ecoData.getEcoRecordsOfType1().get(ecoData.getEcoRecordsOfType1().size() - 1)).toCalendar().getTime());
			canvas.drawText(dateStr, imgSize - padding, baseLine, tp);
		}
	}

	/**
	 * Same layout and steps as drawEcoChart but with safe records, blue colors and the safe-points
	 * label, and without tracking an event.
	 */
	final void drawSafeChart(Canvas canvas, Bitmap defaultBitmap, int imgSize) {
		float[] floats;
		int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);
		canvas.save();
		canvas.translate(imgSize / 4, imgSize * 3 / 7);
		if (ecoData == null || ecoData.getSafeRecordsOfType1() == null) {
			floats = new float[7];
		} else {
			floats = new float[ecoData.getSafeRecordsOfType1().size()];
			for (int i = 0; i < ecoData.getSafeRecordsOfType1().size(); i++) {
				floats[i] = (float)((QueryResult) ecoData.getSafeRecordsOfType1().get(i)).getValue();
			}
		}
		AxisRange localAxisRange = new AxisRange(floats);
		final int startColor = getResources().getColor(R.color.safe_blue);
		final int fillColor = getResources().getColor(R.color.dodgerblue) & 0xffffff;
		final int stokeColor = getResources().getColor(R.color.dark_blue);
		Path localPath = ChartRenderer.drawAreaChart(getContext(), canvas,
				localAxisRange, imgSize / 2, imgSize * 2 / 7, startColor,
				fillColor, stokeColor);
		Paint localPaint = new Paint();
		localPaint.setColor(stokeColor);
		localPaint.setAntiAlias(true);
		float[] arrayOfFloat = ChartRenderer.getPointAt(
				localPath, 1.0F);
		canvas.drawCircle(arrayOfFloat[0],
				arrayOfFloat[1], padding, localPaint);
		localPaint.setColor(stokeColor & 0x7fffffff);
		canvas.drawCircle(arrayOfFloat[0],
		arrayOfFloat[1], padding + (padding >> 2), localPaint);

		TextPaint tp = new TextPaint();
		tp.setColor(getResources().getColor(R.color.white));
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 10));
		Paint.FontMetrics fom = tp.getFontMetrics();
		float baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float number = arrayOfFloat[1] + baseLine;
		if (ecoData == null
				|| ecoData.getSafeRecordsOfType1() == null) {
			canvas.drawText("0", arrayOfFloat[0], number, tp);
		} else {
			final String formatStr = String.format("+%.1f", ((QueryResult) ecoData.getSafeRecordsOfType1()
					.get(ecoData.getSafeRecordsOfType1().size() - 1)).getValue());
			canvas.drawText(formatStr, arrayOfFloat[0], number, tp);
		}

		canvas.restore();
		// 画汽车图
		int carTop = imgSize - defaultBitmap.getHeight();
		canvas.drawBitmap(defaultBitmap, ((imgSize - defaultBitmap.getWidth()) >> 1)
				+ (defaultBitmap.getWidth() / 24), carTop, null);

		tp.setColor(stokeColor);
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		fom = tp.getFontMetrics();
		baseLine = ((fom.bottom - fom.top) / 2f - fom.bottom) + (imgSize * 3 / 7);
		// 绘制现在的safe-points文字
		String ecopopints = getContext().getString(R.string.main_safe_points);
		int ecotop = (int)baseLine - UiUtils.getTextHeight(ecopopints, tp);
		canvas.drawText(ecopopints, imgSize >> 1, ecotop, tp);
		// 绘制现在的safe-points
		ecotop = ecotop - UiUtils.getTextHeight(ecopopints, tp);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
		tp.setTextAlign(Align.CENTER);
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float numberTop = ecotop + baseLine;
		if (ecoData == null || ecoData.getEcoRecordsOfType1() == null) {
			canvas.drawText("0", imgSize >> 1, numberTop - (UiUtils.getTextHeight("0", tp) / 2), tp);
		} else {
			canvas.drawText(String.format("%d", (int)ecoData.getCurrentSafePoint()), imgSize >> 1,
					numberTop - (UiUtils.getTextHeight((int)ecoData.getCurrentSafePoint() + "", tp) / 2), tp);
		}

		SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.date_string));
		baseLine = (imgSize * 3 / 7) + baseLine;
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		tp.setTextAlign(Align.LEFT);
		if (ecoData == null || ecoData.getSafeRecordsOfType1() == null) {
			String dateStr = sdf.format(Calendar.getInstance().getTime());
			canvas.drawText(dateStr, padding, baseLine, tp);
		} else {
			String dateStr = sdf.format(((QueryResult) ecoData.getSafeRecordsOfType1().get(0)).toCalendar().getTime());
			canvas.drawText(dateStr, padding, baseLine, tp);
		}
		tp.setTextAlign(Align.RIGHT);
		if (ecoData == null || ecoData.getSafeRecordsOfType1() == null) {
			String dateStr = sdf.format(Calendar.getInstance().getTime());
			canvas.drawText(dateStr, imgSize - padding, baseLine, tp);
		} else {
			String dateStr = sdf.format(((QueryResult) ecoData.getSafeRecordsOfType1().get(ecoData.getSafeRecordsOfType1().size() - 1)).toCalendar().getTime());
			canvas.drawText(dateStr, imgSize - padding, baseLine, tp);
		}
	}

	/**
	 * Paints the badge share image as a ring whose arc shows the share of badges earned, with the
	 * count and a label in the middle. Needs badgeData set. Example: imgSize 700 gives stroke
	 * weight 22.75 and radius 200, and the oval is inset by half the stroke so the ring stays
	 * inside the radius.
	 */
	final void drawBadgeGauge(Canvas canvas, Bitmap defaultBitmap, int imgSize) {
		int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);

		final float weight = (imgSize >> 1) * 0.065F;
		final float radius = imgSize * 2 / 7;
		final float left = ((imgSize >> 1) - radius) + weight / 2f;
		final float top = ((imgSize >> 1) - radius) + weight / 2f;
		final float right = (imgSize >> 1) + radius - weight / 2f;
		final float bottom = (imgSize >> 1) + radius - weight / 2f;
		RectF oval = new RectF(left, top, right, bottom);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		// 先画背景
		paint.setStrokeWidth(weight);
		paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
		// A full light ring is drawn first so the purple arc covers only the earned part.
		canvas.drawCircle(imgSize >> 1, imgSize >> 1, radius - (weight / 2f), paint);

		paint.setColor(getResources().getColor(R.color.qoros_purple));
		float startAngle = -90f;
		// Multiplying by 360f first makes the division floating point; 3 of 12 badges gives 90
		// degrees clockwise from the top, where integer division would give 0.
		float sweepAngle = 360f * badgeData.getTotalGet() / badgeData.getTotalCount();
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);

		// 画汽车图
		int carTop = imgSize - defaultBitmap.getHeight();
		canvas.drawBitmap(defaultBitmap, ((imgSize - defaultBitmap.getWidth()) >> 1)
				+ (defaultBitmap.getWidth() / 24), carTop, null);

		TextPaint tp = new TextPaint();
		tp.setColor(getResources().getColor(R.color.qoros_purple));
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
		Paint.FontMetrics fom = tp.getFontMetrics();
		float baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		// The earned count is centered just above the middle, less one padding, and the label sits
		// just below the middle.
		float top1 = (imgSize >> 1)
				- (UiUtils.getTextHeight(badgeData.getTotalGet() + "", tp) / 2) - padding + baseLine;
		canvas.drawText(badgeData.getTotalGet() + "", imgSize >> 1, top1, tp);

		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		String badgesText = getContext().getString(R.string.badges_got2);
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float top2 = (imgSize >> 1)
				+ (UiUtils.getTextHeight(badgesText, tp) / 2) + baseLine;
		canvas.drawText(badgesText, imgSize >> 1, top2, tp);
	}

	/**
	 * Paints the mileage share image: the total mileage near imgSize/5, then the kilometers label,
	 * the car age text and its label, each placed below the previous one. Needs mileageInfo and
	 * vehicleInfo set.
	 */
	final void drawDrivingStats(Canvas canvas, Bitmap defaultBitmap, int imgSize) {
		int padding = getResources().getDimensionPixelSize(R.dimen.list_padding);
		// 画汽车图
		int carTop = imgSize - defaultBitmap.getHeight();
		canvas.drawBitmap(defaultBitmap, ((imgSize - defaultBitmap.getWidth()) >> 1)
				+ (defaultBitmap.getWidth() / 24), carTop, null);

		TextPaint tp = new TextPaint();
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
		tp.setTextAlign(Align.CENTER);
		tp.setColor(getContext().getResources().getColor(R.color.slategray));

		String totalMileage = String.format("%d", mileageInfo.getMileage());
		Paint.FontMetrics fom = tp.getFontMetrics();
		float baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float top1 = (imgSize / 5) + (UiUtils.getTextHeight(totalMileage, tp) / 2) + baseLine;
		canvas.drawText(totalMileage, imgSize >> 1, top1, tp);

		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		String kilometers = getContext().getString(R.string.kilometers);
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		float top2 = padding / 2 + top1 + baseLine + (UiUtils.getTextHeight(kilometers, tp) / 2);
		canvas.drawText(kilometers, imgSize >> 1, top2, tp);

		// 绘制使用时间和日期
		float baselineOfDate = padding + top2;
		// elapsed time since the invoice date, read as fields counted from the epoch in GMT
		long rageOfDate = System.currentTimeMillis()
				- (vehicleInfo.getInvoiceDate() * 1000L);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTimeInMillis(rageOfDate);

		int year = calendar.get(Calendar.YEAR) - 1970;
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String rage = "";
		// Picks the coarsest nonzero unit: years, months and days; else months, days and hours;
		// else days, hours and minutes.
		if (year != 0) {
			rage = String.format(getContext().getString(R.string.car_age_year), year, month, day);
		} else if (month != 0) {
			rage = String.format(getContext().getString(R.string.car_age_month), month, day, hour);
		} else {
			rage = String.format(getContext().getString(R.string.car_age_day), day, hour, minute);
		}
		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 18));
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		top1 = baselineOfDate + baseLine
				+ (UiUtils.getTextHeight(rage, tp) / 2);
		canvas.drawText(rage, imgSize >> 1, top1, tp);

		tp.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		String carAge = getContext().getString(R.string.car_age);
		fom = tp.getFontMetrics();
		baseLine = (fom.bottom - fom.top) / 2f - fom.bottom;
		top1 = top1 + (padding / 2) + baseLine
				+ (UiUtils.getTextHeight(carAge, tp) / 2);
		canvas.drawText(carAge, imgSize >> 1, top1, tp);
	}

	/**
	 * shareHelper is created in initViews. shareBitmap is decoded from imageFile on first use.
	 * While imageFile is null, shareCover takes the image-loading path.
	 */
	WxShareHelper shareHelper;
	Bitmap shareBitmap;
	File imageFile;
	private BottomListDialog shareDialog;

	/**
	 * With an image file present it decodes the bitmap once and toggles the menu. Otherwise it
	 * disables the share button and requests a car image: width 1080 with padding 24 gives width
	 * 1032 and height 1032·17/12 = 1462. ShareImageLoadListener gets the width.
	 */
	final void shareCover() {
		if (imageFile != null) {
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeFile(imageFile.getPath());
			}
			showShareDialog();
		} else {
			((StatusBtn) ((Activity) getContext()).findViewById(R.id.iv_share)).setEnabled(false);

			DisplayMetrics dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenPadding = getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
			int imageWidth = screenWidth - screenPadding;
			
			CarImageLoader carImageLoader = new CarImageLoader(getContext());
			carImageLoader.setImageType(2);
			carImageLoader.setVin(AppSettings.getVin(getContext()));
			carImageLoader.setHeight(imageWidth * 17 / 12);
			carImageLoader.setCallback(new ShareImageLoadListener(this, imageWidth));
			carImageLoader.loadImage();
		}
	}

	/**
	 * The dialog is built once and reused; each call toggles it between shown and dismissed.
	 */
	final void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new BottomListDialog(getContext(), getContext()
					.getResources().getStringArray(R.array.share_array),
					new ShareMenuItemClickListener(this));
			shareDialog.setCancelable(true);
			shareDialog.setCanceledOnTouchOutside(true);
		}
		if (shareDialog.isShowing()) {
			shareDialog.dismiss();
		} else {
			shareDialog.show();
		}
	}
}
