package com.evdaren.qorosqloud.ui.views.mainpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.chart.AxisRange;
import com.evdaren.qorosqloud.chart.ChartRenderer;

/**
 * Draws an area chart of the setData values. Only the part left of the progress point is shown,
 * with a marker circle at that point.
 */
public class MainPageChatDiagram extends View {

	private int color;

	private int minValue;

	private int maxValue;

    /**
     * The paths are built once, on the first onDraw that has data, from the size at that moment.
     * Later setData calls and size changes keep them.
     */
    private Path outerPath;
    private Path innerPath;

	/**
	 * Stays null until setData is called. Until then onDraw draws nothing.
	 */
	private AxisRange data;

	/**
	 * Given to ChartRenderer.getPointAt together with innerPath. setProgress does not invalidate,
	 * so the caller must trigger the redraw.
	 */
	private float progress=0;

	public MainPageChatDiagram(Context context) {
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
	public MainPageChatDiagram(Context context, AttributeSet attrs) {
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
	public MainPageChatDiagram(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	/**
	 * The chart box is the view minus 3 strokes in width and 2 in height. With a 4px stroke, a
	 * 300x200 view gives 288x192. This must match the size passed to buildAreaPaths in onDraw.
	 */
	private void drawDiagram(Canvas canvas) {
		if (data != null) {
			ChartRenderer.drawMaskedArea(getContext(), canvas, data,
					getWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke) * 3,
					getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke) * 2,
					minValue, maxValue, color,
					outerPath,innerPath);
		}
	}
	public void setProgress(float progress)
	{
		this.progress=progress;
	}
	/**
	 * Set min value of diagram. It represents bottom of diagram.
	 * 
	 * @param minValue
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	/**
	 * Set all values of axis. It represents shape of diagram.
	 * 
	 * @param data
	 */
	public void setData(float[] data) {
		this.data = new AxisRange(data);
	}

	/**
	 * Set maximum value of diagram. It represents top of diagram.
	 * 
	 * @param maxValue
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Set color of diagram
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		this.color = color;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(data==null)return;
		int height=getHeight();
		// The first draw with data only builds the paths and shows nothing. The chart appears on
		// the next draw.
		if(outerPath==null){
			outerPath=new Path();innerPath=new Path();
			ChartRenderer.buildAreaPaths(data,getWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke) * 3,
					getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke) * 2,
					outerPath,innerPath);
			invalidate();
		}else {
			float[] point=ChartRenderer.getPointAt(innerPath,progress);
			// The layer clips the chart to x 0..point[0]. restoreToCount then draws the clipped
			// chart onto the canvas.
			int count = canvas.saveLayer(0, 0, point[0], height, null, Canvas.ALL_SAVE_FLAG);
			drawDiagram(canvas);
			canvas.restoreToCount(count);
			// The marker is drawn after the chart so it sits on top. First a filled white disc
			// with a radius of 2 strokes is drawn, then an outline 1.5 strokes wide in the chart
			// color over it.
			Paint paint=new Paint();
			paint.setColor(getContext().getResources().getColor(R.color.white));
			canvas.drawCircle(point[0],point[1],getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke)*2,paint);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke)*1.5f);
			canvas.drawCircle(point[0],point[1],getContext().getResources().getDimensionPixelSize(R.dimen.diagram_stroke)*2,paint);

		}



	}
}
