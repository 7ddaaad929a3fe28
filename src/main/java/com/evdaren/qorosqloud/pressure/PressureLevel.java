/*
 * Classes of a pressure value, as assigned by PressureReading.setValue.
 */
package com.evdaren.qorosqloud.pressure;

public enum PressureLevel {
	REGULAR,OVERPRESSURE,LOWERPRESSURE,NODATA
}
