/*
 * Holds a base and a zoom and divides series by the base; setBase resets zoom to the base, and
 * setZoom sets ratio to zoom/base, so base 4 and zoom 8 give ratio 2.
 */
package com.evdaren.qorosqloud.chart;

public class ChartScale {
	private float base = -1;
	private float zoom = -1;
	private float ratio = 1f;
	private float[] scaled; 
	
	public void setBase(float base){
		this.base = base;
		this.zoom = base;
	}
	
	public void setScaled(float[] values){
		if (values == null){
			return;
		}else{
			float[] new_scaled = new float[values.length];
			for (int i=0;i<new_scaled.length;i++){
				new_scaled[i] = values[i]/base;
			}
			scaled = new_scaled;
		}
	}
	
	public float[] getScaled(){
		return scaled;
	}
	
	public float getRatio(){
		return ratio;
	}

	public float getZoom(){
		return zoom;
	}
	
	public void setZoom(float zoom){
		this.zoom = zoom;
		this.ratio = zoom/base; 
	}
}
