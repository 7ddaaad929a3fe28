/*
 * Serves the views in BaseTabFragment.pageViews as pager pages. instantiateItem adds the view at
 * that index to the container, destroyItem removes it, and getCount reads the list's current size.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * This pager adapter runs over tabFragment.pageViews. Each page's key is its View, so
 * isViewFromObject compares by identity.
 */
class PageViewsAdapter extends PagerAdapter {
    final BaseTabFragment tabFragment;
    PageViewsAdapter(BaseTabFragment tabFragment) {
        super();
        this.tabFragment = tabFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) tabFragment.pageViews.get(position));
        return tabFragment.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view at that position, not the passed object. Both are the same view as
        // long as the list is unchanged.
        container.removeView((View) tabFragment.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return tabFragment.pageViews.size();
    }
}
