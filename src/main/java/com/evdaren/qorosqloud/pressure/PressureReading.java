/*
 * Pairs a label with a pressure value and classifies it whenever it is set: 0 or above 3.49 is
 * NODATA, above 2.6 OVERPRESSURE, below 2.0 LOWERPRESSURE, otherwise REGULAR. So 2.6 itself is
 * REGULAR and 3.0 is OVERPRESSURE.
 */
package com.evdaren.qorosqloud.pressure;

public class PressureReading {
	private String label;
	private float value;
	private PressureLevel level;
	
	public PressureReading(String label,float value){
		this.label = label;
		this.setValue(value);
	}
	
	public PressureLevel getLevel(){
		return this.level;
	}
	
	public void setValue(float value){
		this.value = value;
		try{ 
		    if(this.value == 0){
	    		this.level = PressureLevel.NODATA;
		    }else if(this.value>3.49f){
	    		this.level = PressureLevel.NODATA;
		    }else if(this.value>2.6f){
	    		this.level = PressureLevel.OVERPRESSURE;
		    }else if(this.value<2.0f){
	    		this.level = PressureLevel.LOWERPRESSURE;
		    }else{
	    		this.level = PressureLevel.REGULAR;
		    } 
		}catch (NumberFormatException ex){ 
			
		}  
	}
	
	public String formatValue(){
		// Uses the default locale, so the decimal separator can be a comma.
		return String.format("%.1f", this.value);
	}
	
	public String getLabel(){
		return this.label;
	}
}
