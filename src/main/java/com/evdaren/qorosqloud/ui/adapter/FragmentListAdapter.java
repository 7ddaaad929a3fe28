/*
 * Serves a fixed set of fragments to a ViewPager by position, with getCount taken from the list
 * size. The List constructor keeps the caller's list itself, while the array constructor copies
 * the elements into a new ArrayList in array order.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List fragments = null;
    private Context context = null;

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm, Context context, List fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList();
        for(int i = 0 ; i < fragments.length; i++){
            this.fragments.add(fragments[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The cast assumes each entry is a Fragment, and position must lie between 0 and
        // getCount() - 1.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
