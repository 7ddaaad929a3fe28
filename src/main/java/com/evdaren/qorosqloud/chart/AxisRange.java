/*
 * Derives a padded vertical range from a series and maps values into it: the constructor finds the
 * extremes and pads them, and normalize returns 0 at the padded bottom and 1 at the padded top.
 */
package com.evdaren.qorosqloud.chart;

public class AxisRange {
	private float max;
	private float min;
	private float[] values;
	
	public AxisRange(float[] _values){
		values = _values;
		float y_axis_min = 2.6843546E08f;
		float y_axis_max = -2.6843546E08f;
		for (int i=0;i<_values.length;i++){
			y_axis_min = Math.min(y_axis_min, _values[i]);
			y_axis_max = Math.max(y_axis_max, _values[i]);
		}
		// Values {2,4} span 2, so max becomes 4.2 and min -3, and normalize(4) is about 0.97.
		float top_gap = (y_axis_max-y_axis_min)*0.10f;
		float bottom_gap = (y_axis_max-y_axis_min)*2.5f;
		
		// A flat series gets a range of 1 either side of its value, putting the line at mid-height.
		if (y_axis_max == y_axis_min){
			top_gap = 1.0f;
			bottom_gap = 1.0f;
		}
		setMax(y_axis_max+top_gap);
		setMin(y_axis_min-bottom_gap);
	}
	
	public void setMax(float max){
		this.max = max;
	}

	public float[] getValues(){
		return values;
	}
	
	public void setMin(float min){
		this.min = min;
	}
	
	public float normalize(float value){
		return (value-min)/(max-min);
	}
}
