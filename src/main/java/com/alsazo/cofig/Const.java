/*
 * Holds the support phone number for display and derives a dialable form by removing hyphens, e.g.
 * "400-123" becomes "400123".
 */
package com.alsazo.cofig;

/**
 * 常量Class
 */
public class Const {

	public static String kefuTelPhoneShow = "400-0000-000";//客服电话,界面显示

	public static String kefuTelPhone() {
		return kefuTelPhoneShow.replace("-","");
	}



}
