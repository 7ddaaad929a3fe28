/*
 * Drives a frame-by-frame animation on a View's message queue. start() records a start time and
 * posts this Runnable. Each run() computes the elapsed fraction of the duration, reports it both
 * raw and eased through onUpdate, and reposts itself until the fraction reaches 1. Subclasses
 * supply onStart, onUpdate and onFinish, and reset() halts the loop by setting the stop flag,
 * which run() checks first.
 */
package com.evdaren.qorosqloud.ui.animation;

import android.view.View;

/**
 * 标准动画执行类
 */
public abstract class EasedViewAnimator implements Runnable {
	protected long startTime;
	protected View view;

	private boolean stopped = true;

	private float ratio;
	private float accelFactor;
	private float decelFactor;
	private float linearSlope;
	private float linearOffset;

	private float duration;

	public EasedViewAnimator(View paramView, float paramFloat, int paramInt) {
		this.ratio = paramFloat;
		this.duration = paramInt;

		// ratio is the share of time spent accelerating, and also decelerating. With ratio 0.5
		// these give factor 2, slope 2 and offset -0.5, so interpolate is 2t² up to 0.5 and
		// 1-2(t-1)² after that, with an empty linear middle. With ratio 0.25 they give factor 8/3,
		// slope 4/3 and offset -1/6, and the pieces meet at 1/6 and 5/6.
		this.decelFactor = (1.0F / (2.0F * this.ratio * (1.0F - this.ratio)));
		this.accelFactor = this.decelFactor;
		this.linearOffset = (this.ratio / (2.0F * (-1.0F + this.ratio)));
		this.linearSlope = (1.0F / (1.0F - this.ratio));
		this.view = paramView;
	}

	public EasedViewAnimator(View paramView, int paramInt) {
		this(paramView, 0.5F, paramInt);
	}

	/**
	 * 缓动曲线：先加速，再匀速，最后减速
	 */
	public float interpolate(float paramFloat) {
		// The linear branch is reachable only while ratio is below 0.5; for larger ratios the
		// second test never passes once the first has failed.
		if (paramFloat < this.ratio)
			return this.accelFactor * paramFloat * paramFloat;
		if (paramFloat < 1.0F - this.ratio)
			return this.linearOffset + this.linearSlope * paramFloat;
		return 1.0F - this.decelFactor * (paramFloat - 1.0F) * (paramFloat - 1.0F);
	}

	public abstract void onFinish();

	public abstract void onUpdate(float paramFloat1, float paramFloat2);

	public void setStartTime(long paramLong) {
		this.startTime = paramLong;
	}

	public abstract void onStart();

	/**
	 * 开始执行任务
	 */
	public void start() {
		// A non-zero value set through setStartTime is kept, so the timing can be measured from a
		// moment other than now.
		if (this.startTime == 0)
			this.startTime = System.currentTimeMillis();
		this.stopped = false;
		onStart();
		this.view.post(this);
	}

	/**
	 * 重置
	 */
	public void reset() {
		this.startTime = 0;
		this.stopped = true;
	}
	
	/**
	 * 是否正在运行
	 */
	public boolean isRunning() {
		return !this.stopped;
	}

	@Override
	public void run() {
		if (this.stopped)
			return;
		// The fraction passes 1 once the duration is over, and the last frame then reports exactly
		// 1 for both values.
		float f = (float) (System.currentTimeMillis() - this.startTime)
				/ this.duration;
		if (f >= 1.0F) {
			onUpdate(1.0F, 1.0F);
			// Clearing startTime lets the next start() take a fresh timestamp. The stop flag stays
			// false here; only reset() makes isRunning return false.
			this.startTime = 0;
			onFinish();
		} else {
			onUpdate(f, interpolate(f));
			// Reposting queues the next frame on the view's thread. The chain ends when the
			// animation finishes or when reset() sets the flag.
			this.view.post(this);
		}
	}
}
