package com.alsazo.jdata;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;

import com.alsazo.cofig.web;
import com.alsazo.util.httpUtil;

/**
 * 服务器接口：每个方法向对应的web.url_*发送表单POST，返回应答内容。
 * 从不返回null：请求失败时返回可读的错误文字（不是JSON）。
 */
public class httpPost {

	// 参数按 名称,值,名称,值... 给出，值为null的参数不发送
	private static String post(Context context, String url, String... nameValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
			}
		}
		try {
			return new httpUtil(context).execute_post(url, params);
		} catch (Exception e) {
			return "网络连接失败:" + e.getMessage();
		}
	}

	//账号相关
	public static String account_login(Context context, String mobile, String password) {
		return post(context, web.url_account_login(context), "mobile", mobile, "password", password);
	}

	public static String account_register(Context context, String mobile, String password, String code, String invitecode) {
		return post(context, web.url_account_register(context), "mobile", mobile, "password", password, "code", code, "invitecode", invitecode);
	}

	// type：null为注册，"1"为找回密码
	public static String account_sendCode(Context context, String mobile, String type) {
		return post(context, web.url_account_sendCode(context), "mobile", mobile, "type", type);
	}

	public static String account_forgetpasswd(Context context, String mobile, String password, String code) {
		return post(context, web.url_account_forgetpasswd(context), "mobile", mobile, "password", password, "code", code);
	}

	public static String account_info(Context context, String token) {
		return post(context, web.url_account_profile(context), "token", token);
	}

	public static String account_feedback(Context context, String token, String content) {
		return post(context, web.url_account_feedback(context), "token", token, "content", content);
	}

	// 消息的列表、已读、删除共用一个地址，以action区分；ids以"-"连接
	public static String account_messages(Context context, String token, String page) {
		return post(context, web.url_account_messages(context), "token", token, "action", "list", "page", page);
	}

	public static String account_messages_read(Context context, String token, String ids) {
		return post(context, web.url_account_messages(context), "token", token, "action", "read", "ids", ids);
	}

	public static String account_messages_delete(Context context, String token, String ids) {
		return post(context, web.url_account_messages(context), "token", token, "action", "delete", "ids", ids);
	}

	// 报名的查询与提交共用一个地址，以action区分
	public static String account_signup_status(Context context, String token) {
		return post(context, web.url_account_signup(context), "token", token, "action", "status");
	}

	public static String account_signup_submit(Context context, String token, String name, String mobile, String sex, String age, String idcard, String address, String extra) {
		return post(context, web.url_account_signup(context), "token", token, "action", "submit", "name", name, "mobile", mobile,
				"sex", sex, "age", age, "idcard", idcard, "address", address, "extra", extra);
	}

	public static String account_signup_exam(Context context, String token, String name, String mobile, String subject, String idcard, String address) {
		return post(context, web.url_account_exam(context), "token", token, "name", name, "mobile", mobile, "subject", subject,
				"idcard", idcard, "address", address);
	}

	//系统相关
	public static String banner_list(Context context) {
		return post(context, web.url_banner(context));
	}

	public static String version(Context context) {
		return post(context, web.url_version(context));
	}
}
