/*
 * Drives the pull-to-refresh header of AchievementFragment through the PullRefreshState stages.
 * Dragging rotates the icon with the pull offset and swaps the hint text; confirming starts a
 * RefreshSpinner on the icon, and onRefreshing reloads all data without the UI callbacks. Reset
 * and cancel restore the formatted last refresh time and straighten the icon.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;

class AchievementRefreshListener extends PullRefreshState
{

    final AchievementFragment fragment;

    AchievementRefreshListener(AchievementFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefreshing()
    {
        fragment.loadAllData(false);
    }

    @Override
    public void onScroll(int i)
    {
        fragment.refreshIcon.setRotation(i);
    }

    @Override
    public void onDragStart()
    {
        fragment.refreshText.setText(R.string.reflesh_start);
    }

    @Override
    public void onReleased()
    {
        fragment.refreshText.setText(R.string.reflesh_loss);
    }

    @Override
    public void onReset()
    {
        // Stops a spin that is still running; RefreshSpinner.onFinish nulls the field once a spin
        // ends.
        if (fragment.refreshAnimation != null)
        {
            fragment.refreshAnimation.reset();
        }
        fragment.refreshText.setText(AppUtils.formatUpdateTime(fragment.getActivity(), fragment.lastRefreshTime));
        fragment.refreshIcon.setRotation(0.0F);
    }

    @Override
    public void onCancel()
    {
        fragment.refreshText.setText(AppUtils.formatUpdateTime(fragment.getActivity(), fragment.lastRefreshTime));
        fragment.refreshIcon.setRotation(0.0F);
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onConfirm()
    {
        fragment.refreshText.setText(fragment.getString(R.string.refleshing));
        // The spin gets duration argument 30000; keeping it in the fragment lets onReset stop it.
        fragment.refreshAnimation = new RefreshSpinner(this, fragment.refreshIcon, 30000);
        fragment.refreshAnimation.start();
    }

    @Override
    public int getPullHeight()
    {
        // Returns the title bar height as the pull height.
        return fragment.getResources().getDimensionPixelSize(R.dimen.title_heigt);
    }

    @Override
    public void onPullChange()
    {
        View view = fragment.getActivity().findViewById(R.id.refreshView);
        // Starts the fade only if none is running and the view is still visible; a second call
        // during the fade finds hideAnimation started and does nothing.
        if ((fragment.hideAnimation == null || !fragment.hideAnimation.hasStarted()) && view.getVisibility() != View.GONE){
            fragment.hideAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out_to_top);
            fragment.hideAnimation.setAnimationListener(new HideAnimationListener(this, view));
            view.startAnimation(fragment.hideAnimation);
        }
    }
}
