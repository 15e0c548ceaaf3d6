/*
 * Accepts exactly 11 digits, where the first digit is 1 and the second is 3 to 9.
 */
package com.eldeno.backkey;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 *
 */
public class PhoneUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNumber(String number) {
		return MOBILE.matcher(number).matches();
	}
}
