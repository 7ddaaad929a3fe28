package com.evdaren.qorosqloud.ui.views.mainpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

/**
 * Ring badge. It draws a full light ring and then an arc that starts at 12 o'clock and covers
 * progress times arcScale of a turn.
 */
public class MainpageBadgeCircle extends RelativeLayout {
	TextView totalScoreText;
	private float progress = 0;
	/**
	 * These stay -1, and paint and bounds stay null, until the first onSizeChanged. Drawing needs
	 * those values to be set first.
	 */
	private float strokeWidth = -1;
	private float left = -1;
	private float top = -1;
	private float right = -1;
	private float bottom = -1;
	private int radius = -1;
	private RectF bounds;
	private Paint paint;
	EasedViewAnimator animation;
	/**
	 * Defaults to 0, so the arc has no sweep until something sets it. The animation=true branch of
	 * setScore sets it to 1.
	 */
	float arcScale;
	ObjectAnimator dialAnimator;
	ObjectAnimator labelAnimator;

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public MainpageBadgeCircle(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * <p>
	 * The method onFinishInflate() will be called after all children have been
	 * added.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @see #View(Context, AttributeSet, int)
	 */
	public MainpageBadgeCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style from a
	 * theme attribute. This constructor of View allows subclasses to use their
	 * own base style when they are inflating. For example, a Button class's
	 * constructor would call this version of the super class constructor and
	 * supply <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this
	 * allows the theme's button style to modify all of the base view attributes
	 * (in particular its background) as well as the Button class's attributes.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 * @see #View(Context, AttributeSet)
	 */
	public MainpageBadgeCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	/**
	 * Both shapes use the stroke paint from onSizeChanged, so the light circle is also a ring. Its
	 * radius loses half a stroke so the stroke stays inside the view.
	 */
	private void drawBadge(Canvas canvas) {
		paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
		canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius - strokeWidth / 2, paint);
		paint.setColor(getContext().getResources().getColor(R.color.qoros_purple));
		// Angle -90 is the top. With progress 0.75 and arcScale 1 the sweep is 270 degrees.
		canvas.drawArc(bounds, -90, 360 * progress * arcScale, false, paint);
	}

	/**
	 * Update progress circle
	 * 
	 * @param progress
	 * @param animation
	 * @param totalScore
	 */
	public void setScore(float progress, boolean animation,int totalScore) {
		this.progress = progress;
		// When the flag is false, any old animation is reset and replaced by a new
		// BadgeCircleAnimation. When it is true, dialAnimator and labelAnimator are used and must
		// be set by then.
		if (!animation) {
			if (this.animation != null)
				this.animation.reset();
			this.animation = new BadgeCircleAnimation(this, this, getContext().getResources().getInteger(R.integer.animation_last),totalScore);
		}else
		{
			dialAnimator.setCurrentPlayTime(getContext().getResources().getInteger(R.integer.animation_last));
			labelAnimator.setCurrentPlayTime(getContext().getResources().getInteger(R.integer.animation_last));
			arcScale=1.0f;
		}
	}

	/**
	 * With no animation or a running one, the badge is drawn. A stopped animation is started
	 * instead, so that frame shows no badge.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animation == null) {
			drawBadge(canvas);
		} else if (animation.isRunning()) {
			drawBadge(canvas);
		} else {
			animation.start();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The stroke is 6.5% of the width. For 200x180 this gives a stroke of 13 and a radius of
		// 90, with bounds 16.5, 6.5, 183.5, 173.5. The half-stroke inset keeps the arc's stroke
		// inside the circle.
		if (w != oldw || h != oldh) {
			strokeWidth = w * 0.065f;
			radius = Math.min(w, h) >> 1;
			left = (w >> 1) - radius + strokeWidth / 2;
			top = (h >> 1) - radius + strokeWidth / 2;
			right = (w >> 1) + radius - strokeWidth / 2;
			bottom = (h >> 1) + radius - strokeWidth / 2;
			bounds = new RectF(left, top, right, bottom);
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(strokeWidth);

			// The lookup is done here because children from XML are not yet added while the
			// constructors run.
			totalScoreText = (TextView) findViewById(R.id.text_total_score);

		}
	}


}
