/*
 * Checks text formats; isEmail rejects null and needs a domain ending in a dot and at least two
 * letters.
 */
package com.alsazo.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class ValidateUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	// 邮箱格式
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
