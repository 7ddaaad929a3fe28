/*
 * Replaces whatever sits in the main_page container with a fresh MapMainFragment when tapped,
 * passing need_reload as true in its arguments.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

class MainPageOpenListener implements View.OnClickListener {
    final ErrorInfoFragment owner;

    MainPageOpenListener(ErrorInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_reload", true);
        MapMainFragment mainPage = (MapMainFragment) Fragment.instantiate(this.owner.getActivity(), MapMainFragment.class.getName(), bundle);
        mainPage.setSlidingActivity((ActivityMain) this.owner.getActivity());
        // The activity is told the new current fragment after the replace is queued;
        // executePendingTransactions then runs the replace at once, so the new fragment is
        // attached before the click returns.
        this.owner.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_page, mainPage).commit();
        ((ActivityMain) this.owner.getActivity()).setCurrentFragment(mainPage);
        this.owner.getActivity().getSupportFragmentManager().executePendingTransactions();
    }
}
