/*
 * Turns a value series into Android paths and paints them as a gradient-filled area chart with a
 * stroked line. Points are spread evenly across the width, and their heights come from
 * AxisRange.normalize, flipped because canvas y grows downward. drawAreaChart builds and paints
 * both paths in one pass. buildAreaPaths builds the same geometry into paths the caller supplies,
 * which drawMaskedArea then paints by compositing. getPointAt finds a point a given fraction of
 * the way along a path.
 */
package com.evdaren.qorosqloud.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.evdaren.qorosqloud.R;

public class ChartRenderer {
	
	/**
	 * Returns the line path, for example for getPointAt; the area path is only used as a clip.
	 */
	public static Path drawAreaChart(Context context,Canvas canvas,AxisRange y_axis_range,int width,int height,int gradient_begin_color,int gradient_end_color,int line_color){
		Path area_path = new Path();
        Path line_path = new Path();
        Paint paint = new Paint();
        
        area_path.moveTo(0, height); 
        for (int i = 0; i < y_axis_range.getValues().length; i++) { 
        	// x uses integer arithmetic: 5 values over width 400 sit at 0,100,200,300,400, and a
        	// single value sits at x=0 because the divisor is at least 1.
        	area_path.lineTo(i*width/Math.max(y_axis_range.getValues().length-1, 1), height-y_axis_range.normalize(y_axis_range.getValues()[i])*height); 
        	if (i==0){
        		line_path.moveTo(0, height-y_axis_range.normalize(y_axis_range.getValues()[i])*height);
        	}else{
        		line_path.lineTo(i*width/Math.max(y_axis_range.getValues().length-1, 1), height-y_axis_range.normalize(y_axis_range.getValues()[i])*height);
        	}
        } 
        // Dropping to the bottom-right corner and closing makes the area a polygon between the
        // baseline and the curve.
        area_path.lineTo(width, height); 
        area_path.close(); 
        
        // save/restore keeps the area clip to the gradient fill, so the line drawn later is not
        // cut by it.
        canvas.save();
        canvas.clipPath(area_path);
        paint.setShader(new LinearGradient(0,0,0,width,gradient_begin_color,gradient_end_color,Shader.TileMode.REPEAT)); 
        canvas.drawRect(0,0,width,height, paint); 
        canvas.restore();
        
        paint = new Paint();
        paint.setColor(line_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.diagram_stroke)*1.5f);
        
        canvas.save();
        // The line is clipped to stop diagram_stroke pixels short of the right edge.
        canvas.clipRect(new RectF(0,0,width-context.getResources().getDimensionPixelSize(R.dimen.diagram_stroke),height));
        canvas.drawPath(line_path, paint);
        canvas.restore();
        return line_path;
	}
    
	public static Path drawMaskedArea(Context context,Canvas canvas,AxisRange y_axis_range,int width,int height,int gradient_begin_color,int gradient_end_color,int line_color,Path area_path,Path line_path){	
		Paint paint = new Paint();
		// The default paint fills the area opaquely; SRC_IN then keeps the gradient only where the
		// canvas already has coverage, which includes this area.
		canvas.drawPath(area_path,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
        paint.setShader(new LinearGradient(0,0,0,width,gradient_begin_color,gradient_end_color,Shader.TileMode.REPEAT)); 
        canvas.drawRect(0,0,width,height,paint); 
        // reset clears the shader and transfer mode so the line strokes in a plain colour.
        paint.reset();
        paint.setColor(line_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.diagram_stroke)*1.5f);
        
        canvas.drawPath(line_path, paint);
        return line_path;
	}
	
	/**
	 * Appends to the given paths, so callers pass fresh ones; same geometry as drawAreaChart,
	 * without drawing.
	 */
	public static void buildAreaPaths(AxisRange y_axis_range,int width,int height,Path area_path,Path line_path){
		area_path.moveTo(0, height); 
        for (int i = 0; i < y_axis_range.getValues().length; i++) { 
        	area_path.lineTo(i*width/Math.max(y_axis_range.getValues().length-1, 1), height-y_axis_range.normalize(y_axis_range.getValues()[i])*height); 
        	if (i==0){
        		line_path.moveTo(0, height-y_axis_range.normalize(y_axis_range.getValues()[i])*height);
        	}else{
        		line_path.lineTo(i*width/Math.max(y_axis_range.getValues().length-1, 1), height-y_axis_range.normalize(y_axis_range.getValues()[i])*height);
        	}
        } 
        area_path.lineTo(width, height); 
        area_path.close(); 
	}
	
	public static float[] getPointAt(Path path,float ratio){
		// Measures the first contour; ratio 0.5 on a 300-pixel line gives the point 150 pixels
		// along it.
		PathMeasure path_measure  = new PathMeasure(path, false);
		float length = path_measure .getLength();
		float distance = ratio * length;
		float coordinates[] = new float[2];
		path_measure.getPosTan(distance, coordinates, null);
		return coordinates;
	}
}
