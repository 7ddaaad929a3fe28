/*
 * Connects pull-to-refresh states to the MyCarFragment header. It changes the label text and the
 * icon's rotation as the user drags, releases, resets or cancels. onConfirm starts a 30-second
 * RefreshTimer that spins the icon. onRefreshing reloads every request with firstLoad false.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.PullRefreshState;

class RefreshListener extends PullRefreshState {

	final MyCarFragment owner;

	RefreshListener(MyCarFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onRefreshing() {
		owner.showAllMenus(false);
	}

	@Override
	public void onScroll(int y) {
		// While dragging, the icon's rotation in degrees equals the pull offset y.
		owner.refreshIcon.setRotation(y);
	}

	@Override
	public void onDragStart() {
		owner.refreshText.setText(R.string.reflesh_start);
	}

	@Override
	public void onReleased() {
		owner.refreshText.setText(R.string.reflesh_loss);
	}

	@Override
	public void onReset() {
		// A reset stops any spin still running, then shows the time of the newest data.
		if (owner.refreshTimer != null) {
			owner.refreshTimer.reset();
		}
		owner.refreshText.setText(AppUtils.formatUpdateTime(owner.getActivity(), owner.lastRefreshTime));
		owner.refreshIcon.setRotation(0);
	}

	@Override
	public void onCancel() {
		owner.refreshText.setText(AppUtils.formatUpdateTime(owner.getActivity(), owner.lastRefreshTime));
		owner.refreshIcon.setRotation(0);
	}
	
	@Override
	public void onConfirm() {
		owner.refreshText.setText(owner.getString(R.string.refleshing));
		// The spin lasts 30000 ms, which is 30 seconds, unless onReset stops it earlier.
		owner.refreshTimer = new RefreshTimer(this, owner.refreshIcon, 30000);
		owner.refreshTimer.start();
	}
	
	@Override
	public int getPullHeight() {
		return owner.getResources().getDimensionPixelSize(R.dimen.title_heigt);
	}

	@Override
	public void onPullChange() {
		View rootView = owner.getActivity().findViewById(R.id.refreshView);
		// A new fade starts only when none has started and the header is not already GONE. This
		// stops repeated pull changes from restarting it.
		if ((owner.refreshAnimation == null || !owner.refreshAnimation.hasStarted())
				&& rootView.getVisibility() != View.GONE) {
			owner.refreshAnimation = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fade_out_to_top);
			owner.refreshAnimation.setAnimationListener(new RefreshAnimationListener(this, rootView));
			rootView.startAnimation(owner.refreshAnimation);
		}
	}
}
