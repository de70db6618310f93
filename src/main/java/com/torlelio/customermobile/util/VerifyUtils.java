/*
 * Treats any string of at least 11 characters as a mobile number.
 */
package com.torlelio.customermobile.util;

public class VerifyUtils {
	public static boolean isMobileNO(String mobiles) {
		return mobiles.length() >= 11;
	}
}
