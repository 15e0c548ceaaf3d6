/*
 * Small string, tag-alias and connectivity checks.
 */
package com.eldeno.backkey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 推送辅助类
 *
 */
public class CommonUtils {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty here, but not in isNullOrEmpty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 校验Tag Alias 只能是数字,英文字母和中文 */
	public static boolean isValidAlias(String s) {
		// Besides CJK characters, digits and ASCII letters, the pattern also accepts _ @ ! # $ & *
		// + = . and |, and it needs at least one character.
		return Pattern.matches("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$", s);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
