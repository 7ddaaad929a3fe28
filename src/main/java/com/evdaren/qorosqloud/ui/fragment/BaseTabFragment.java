/*
 * Base class for tabbed screens. onCreateView inflates a layout with a title pager, a TabHost and
 * a content pager and hands them to a TabPagerAdapter. The subclass then fills pageViews in
 * initTabs, and only after that does the title pager get a PageViewsAdapter over that list.
 * TabPageChangeListener reacts to title paging: it moves the content pager to the same index,
 * calls onTabSelected and sets the sliding menu's touch mode. An error tip view is created on
 * first use and shown in the layout's error area.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.adapter.TabPagerAdapter;
import com.evdaren.qorosqloud.ui.activitys.main.SlidingFragmentActivity;
import com.evdaren.qorosqloud.ui.views.ErrorTipView;
import com.evdaren.qorosqloud.ui.views.flipScrollview.FlipScrollView;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerPagerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragment extends Fragment {


    public FlipScrollView flipScrollView;
    public InSerPagerView titlePager;
    public InSerPagerView contentPager;
    public TabHost tabHost;
    public TabPagerAdapter tabManager;
    /**
     * PageViewsAdapter reads this list each time, so its size is the title pager's page count.
     */
    public List<View> pageViews;

    /**
     * This field is package-private so TabPageChangeListener can reach the sliding menu.
     */
    SlidingFragmentActivity slidingActivity;

    private ViewGroup errorInfoLayout;
    private ErrorTipView errorPopup;


    protected BaseTabFragment() {
    }

    public View createTabView(int imageResID, String text) {

        View tabIndicator = LayoutInflater.from(getActivity()).inflate(
                R.layout.tab_item, null);
        ImageView icon = (ImageView) tabIndicator
                .findViewById(R.id.imageView_icon);
        icon.setImageResource(imageResID);
        TextView title = (TextView) tabIndicator
                .findViewById(R.id.textView_title);
        title.setText(text);
        title.setTextColor(getActivity().getResources().getColor(
                R.drawable.tab_item_title_color));
        return tabIndicator;
    }

    public void showLoading() {
        // Passing nulls keeps whatever error text and click listener the popup already had,
        // because showPopup only overwrites non-null values.
        showPopup(null, null);
    }

    public abstract void onTabSelected(int pos);


    public void setSlidingActivity(SlidingFragmentActivity slidingActivity) {
        this.slidingActivity = slidingActivity;
    }


    public void showPopup(String error, View.OnClickListener listener) {
        // The popup is created once and reused by later calls.
        if (errorPopup == null) {
            errorPopup = new ErrorTipView(getActivity());
        }
        if (error != null) {
            errorPopup.setErrorInfo(error);
        }
        if (listener != null) {
            errorPopup.setItemClickListener(listener);
        }
        // errorInfoLayout is set in onCreateView, so call this only after the view exists.
        errorPopup.show(errorInfoLayout);
    }

    public void hidePopup() {
        if (errorPopup != null) {
            errorPopup.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_flip_scroll, null);


        flipScrollView = (FlipScrollView)
                contentView.findViewById(R.id.myScrollView1);


        errorInfoLayout = (ViewGroup) contentView.findViewById(R.id.error_info_layout);

        titlePager = (InSerPagerView) contentView
                .findViewById(R.id.titleViewPager);


        tabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added.
        tabHost.setup();

        contentPager = (InSerPagerView) contentView
                .findViewById(R.id.viewPager);


        titlePager.setOnPageChangeListener(new TabPageChangeListener(this));
        tabManager = new TabPagerAdapter(getActivity(), this, titlePager, tabHost, contentPager);

        // slidingActivity may be unset. The NullPointerException is swallowed so the view still
        // builds. This is the same setTouchModeAbove(1) call the listener makes for page 0.
        try {
            slidingActivity.getSlidingMenu().setTouchModeAbove(1);
        } catch (NullPointerException e) {
        }
        // pageViews must exist before initTabs fills it. The adapter is set after initTabs, so its
        // first getCount sees every page.
        pageViews = new ArrayList();
        initTabs();

        titlePager.setAdapter(new PageViewsAdapter(this));
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageViews.clear();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tabs go with the view, because the next onCreateView builds a new TabHost.
        tabHost.clearAllTabs();

    }

    public abstract void initTabs();


}
