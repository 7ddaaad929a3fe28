/*
 * Drives the pull-to-refresh header of the map fragment. The label follows the pull states: start,
 * release hint, refreshing, then the last update time on cancel or reset. The icon turns with the
 * pull, and onConfirm starts a spin task that is kept in owner.maskView and reset in onReset.
 * onRefreshing starts the data reload.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;

class RefreshListener extends PullRefreshState
{

    final MapMainFragment owner;

    RefreshListener(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public int getPullHeight()
    {
        // The pull distance needed equals the title bar height dimension.
        return owner.getResources().getDimensionPixelSize(R.dimen.title_heigt);
    }

    @Override
    public void onCancel()
    {
        // Cancel restores the formatted last update time and sets the icon back to upright.
        owner.refreshText.setText(AppUtils.formatUpdateTime(owner.getActivity(), owner.lastTimestamp));
        owner.refreshIcon.setRotation(0.0F);
    }

    @Override
    public void onConfirm()
    {
        owner.refreshText.setText(owner.getString(R.string.refleshing));
        // The spin task is stored on the fragment, so onReset and the task's own onFinish can
        // reach it.
        owner.maskView = new RefreshRotateTask(this, owner.refreshIcon, 30000);
        owner.maskView.start();
    }

    @Override
    public void onDragStart()
    {
        owner.refreshText.setText(R.string.reflesh_start);
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onPullChange()
    {
        View view = owner.getActivity().findViewById(R.id.refreshView);
        // A new fade starts only when no animation is stored or the stored one has not begun.
        // FadeOutListener clears the field once the fade ends.
        if (owner.animation == null || !owner.animation.hasStarted())
        {
            // A view that is already GONE (8) is not faded again.
            if (view.getVisibility() != 8)
            {
                owner.animation = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fade_out_to_top);
                owner.animation.setAnimationListener(new FadeOutListener(this, view));
                view.startAnimation(owner.animation);
            }
        }
    }

    @Override
    public void onRefreshing()
    {
        owner.refreshData();
    }

    @Override
    public void onReleased()
    {
        owner.refreshText.setText(R.string.reflesh_loss);
    }

    @Override
    public void onReset()
    {
        owner.refreshText.setText(AppUtils.formatUpdateTime(owner.getActivity(), owner.lastTimestamp));
        owner.refreshIcon.setRotation(0.0F);
        // Relies on maskView still being set from onConfirm, since RefreshRotateTask.onFinish sets
        // it to null.
        owner.maskView.reset();
    }

    @Override
    public void onScroll(int i)
    {
        // Pull distance is applied directly as degrees of rotation.
        owner.refreshIcon.setRotation(i);
    }
}
