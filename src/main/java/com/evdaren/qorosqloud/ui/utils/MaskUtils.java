/*
 * Masks phone numbers and emails for display; an email without '@' or shorter than 5 characters
 * yields an empty string.
 */
package com.evdaren.qorosqloud.ui.utils;

public class MaskUtils {
	private static final String TAG = AppLog.getTag(MaskUtils.class);
	
	public static String maskPhone(String phone) {
		if (phone.length() != 11) {
			return phone;
		}
		
		StringBuilder sb = new StringBuilder();
		// Only 11-character input is masked: 12345678901 becomes 123*****901, and other lengths
		// return unchanged.
		sb.append(phone.substring(0, 3)).append("*****").append(phone.substring(8, 11));
		return sb.toString();
	}
	
	public static String maskEmail(String email) {
		if (email.indexOf('@') == -1) {
			return "";
		} else if (email.length() >= 5) {
			StringBuffer maskEmail = new StringBuffer();
			String marker = email.substring(email.indexOf('@'), email.length());
			maskEmail.append(email.substring(0, 2));
			for (int i = 0; i < email.length() - 2 - marker.length(); i++) {
				maskEmail.append('*');
			}
			maskEmail.append(marker);
			return maskEmail.toString();
		} else {
			return "";
		}
	}
}
