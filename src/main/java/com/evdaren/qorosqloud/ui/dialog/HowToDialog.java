/*
 * Full-screen paged help dialog: a ViewPager of image-and-text pages with a dot indicator. create
 * decodes resource arrays into MarkerInfo pages and wraps them in a HowToPagerAdapter. bindPager
 * connects the adapter, indicator and page listener, and it needs both the adapter and the views,
 * so it does its work from whichever of setAdapter or onCreate comes second. Page taps reach
 * onClick through the adapter and dismiss the dialog, and HowToPageListener moves the indicator as
 * pages change.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.adapter.HowToPagerAdapter;
import com.evdaren.qorosqloud.ui.utils.MarkerInfo;
import com.evdaren.qorosqloud.ui.views.navigation.PointView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView + Text
 * 
 */
public class HowToDialog extends Dialog implements View.OnClickListener {

    private ViewPager pager;
    /**
     * Package-visible so that HowToPageListener can update it.
     */
    PointView pointView;
    private HowToPagerAdapter pagerAdapter;
    
    public HowToDialog(Context context) {
        super(context, R.style.howto_dialog_style);
        // Requires an Activity context, or this cast throws.
        setOwnerActivity((Activity) context);
        init();
    }
    
    /**
     * Every page bitmap is decoded here, before the dialog is shown.
     */
    public static HowToDialog create(Context context, int titles[], int subtitles[], int images[], int thumbnails[], int current) {
        HowToDialog howToDialog = new HowToDialog(context);
        howToDialog.setAdapter(new HowToPagerAdapter(context, buildPages(context, titles, subtitles, images, thumbnails, current)));
        return howToDialog;
    }

    private void init() {
    }
    
    /**
     * 构造滑动页面
     * @param context
     * @param titles
     * @param subtitles
     * @param images
     * @param thumbnails 可选参数[Optional]，可为null
     * @param current 当前被选中的index
     * @return 
     */
    private static List buildPages(Context context, int[] titles, int[] subtitles, int[] images, int[] thumbnails, int current) {
        List pages = new ArrayList();
        // The page count is titles.length. subtitles and images, and thumbnails when it is not
        // null, must be at least that long, or indexing throws.
        for (int i = 0; i < titles.length; i++) {
            MarkerInfo page = new MarkerInfo();
            page.setTitle(context.getResources().getString(titles[i]));
            page.setSubtitle(context.getResources().getString(subtitles[i]));
            // A negative id gives a page with no image instead of a decode.
            if (images[i] < 0) {
                page.setImage((Bitmap) null);
            } else {
                page.setImage(BitmapFactory.decodeResource(context.getResources(), images[i]));
            }
            // Only the page at current is flagged selected. For example, three titles with current
            // 1 mark page 1 only, and a current outside the range marks no page. The pager's
            // starting page is not set by this.
            if (i == current) {
                page.setSelected(true);
            } else {
                page.setSelected(false);
            }
            // A null thumbnails array skips setThumbnail entirely.
            if (thumbnails != null) {
                if (thumbnails[i] < 0) {
                    page.setThumbnail((Bitmap) null);
                } else {
                    page.setThumbnail(BitmapFactory.decodeResource(context.getResources(), thumbnails[i]));
                }
            }
            pages.add(page);
        }
        return pages;
    }
    
    private void bindPager() {
        // With no adapter yet, nothing is bound; setAdapter binds later if the views exist by
        // then.
        if (pagerAdapter != null) {
            pagerAdapter.setClickListener(this);
            pager.setAdapter(pagerAdapter);
            pointView.setPageCount(pagerAdapter.getCount());
            // The indicator starts at the pager's current item.
            pointView.setCurrentIndex(pager.getCurrentItem());
            pager.setOnPageChangeListener(new HowToPageListener(this));
        }
    }

    /**
     * 设置窗口位置
     * @param x
     * @param y
     */
    public void setWindowPosition(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;

        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 设置页面滑动的适配器
     * @param adapter
     */
    public void setAdapter(HowToPagerAdapter adapter) {
        pagerAdapter = adapter;
        // The views are null before onCreate, so binding is left to onCreate.
        if (pager != null && pointView != null) {
            bindPager();
        }
    }

    @Override
    public void onClick(View v) {
        // Reached by page taps, which the adapter routes to this listener.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_how_to_layout);
        
        pager = (ViewPager) findViewById(R.id.view_pager);
        pointView = (PointView) findViewById(R.id.pointView1);
        bindPager();

        setWindowPosition(0, 0);
    }
    
}
