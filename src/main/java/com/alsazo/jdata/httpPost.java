/*
 * Each public method turns its arguments into a flat list of form field names and values and hands
 * that list to the private post method. That method drops fields whose value is null, builds a new
 * httpUtil for every call, and turns any exception into plain text. No state is kept between
 * calls, so the methods can be called in any order.
 */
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
		// A new list is built for every call, so concurrent calls share no parameter state.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The loop reads values in name and value pairs; if a name is given with no value after
		// it, that name is skipped, so ("a","1","b") sends only a=1.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			// Only null is dropped: an empty string is still sent as a field with an empty value.
			if (nameValues[i + 1] != null) {
				params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
			}
		}
		// The catch covers both creating httpUtil and the request itself, including runtime
		// exceptions.
		try {
			return new httpUtil(context).execute_post(url, params);
		} catch (Exception e) {
			// If the exception has no message, the concatenation appends the text "null" after the
			// prefix.
			return "网络连接失败:" + e.getMessage();
		}
	}

	//账号相关
	public static String account_login(Context context, String mobile, String password) {
		// If either argument is null, that field is left out of the form rather than sent empty.
		return post(context, web.url_account_login(context), "mobile", mobile, "password", password);
	}

	public static String account_register(Context context, String mobile, String password, String code, String invitecode) {
		// A null invitation code leaves the invitecode field out of the request entirely.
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
		// The profile address is used here, and the token is the only field sent.
		return post(context, web.url_account_profile(context), "token", token);
	}

	public static String account_feedback(Context context, String token, String content) {
		return post(context, web.url_account_feedback(context), "token", token, "content", content);
	}

	// 消息的列表、已读、删除共用一个地址，以action区分；ids以"-"连接
	public static String account_messages(Context context, String token, String page) {
		// Page is passed as text; converting it from a number is left to the caller.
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
		// Only token and action are sent, with no form data.
		return post(context, web.url_account_signup(context), "token", token, "action", "status");
	}

	public static String account_signup_submit(Context context, String token, String name, String mobile, String sex, String age, String idcard, String address, String extra) {
		// Every optional field that is null, such as extra, is left out of the request rather than
		// sent blank.
		return post(context, web.url_account_signup(context), "token", token, "action", "submit", "name", name, "mobile", mobile,
				"sex", sex, "age", age, "idcard", idcard, "address", address, "extra", extra);
	}

	public static String account_signup_exam(Context context, String token, String name, String mobile, String subject, String idcard, String address) {
		// This uses the exam address, not the sign-up one, and sends no action field.
		return post(context, web.url_account_exam(context), "token", token, "name", name, "mobile", mobile, "subject", subject,
				"idcard", idcard, "address", address);
	}

	//教练相关
	public static String coach_info(Context context, String coachid) {
		// The server field name is the literal "coachId", whatever the Java parameter is called.
		return post(context, web.url_coach_profile(context), "coachId", coachid);
	}

	public static String coach_blogs(Context context, String coachid, String token, String page) {
		// A null token leaves the token field out of this request.
		return post(context, web.url_coach_blogs(context), "coachId", coachid, "token", token, "page", page);
	}

	public static String coach_consult(Context context, String coachid) {
		return post(context, web.url_coach_consult(context), "coachId", coachid);
	}

	// datetimes：yyMMddHH，多个以"-"连接
	public static String coach_product(Context context, String coachid, String datetimes, String subject) {
		return post(context, web.url_coach_product(context), "coachId", coachid, "datetimes", datetimes, "subject", subject);
	}

	//场地相关
	public static String field_info(Context context, String fieldid) {
		return post(context, web.url_field_profile(context), "fieldId", fieldid);
	}

	public static String field_list(Context context, String token, String latitude, String longitude) {
		// Coordinates go as text, so callers convert doubles to strings before calling.
		return post(context, web.url_field_list(context), "token", token, "latitude", latitude, "longitude", longitude);
	}

	//约练相关
	public static String xc_submit(Context context, String token, String coachid, String fieldid, String datetimes, String subject) {
		// Submits to the coach submit address with both a coach ID and a field ID; either one is
		// left out when null.
		return post(context, web.url_coach_submit(context), "token", token, "coachId", coachid, "fieldId", fieldid,
				"datetimes", datetimes, "subject", subject);
	}

	// productIds以"-"连接
	public static String xc_request(Context context, String token, String productIds) {
		return post(context, web.url_coach_request(context), "token", token, "productIds", productIds);
	}

	// fieldid为null时按位置查找附近教练
	public static String xc_zjl(Context context, String token, String fieldid, String latitude, String longitude, String datetimes, String subject) {
		// When a field ID is given, latitude and longitude are still sent if they are non-null.
		return post(context, web.url_coach_search(context), "token", token, "fieldId", fieldid, "latitude", latitude,
				"longitude", longitude, "datetimes", datetimes, "subject", subject);
	}

	//订单相关
	public static String order_history(Context context, String token) {
		return post(context, web.url_order_history(context), "token", token);
	}

	public static String order_info(Context context, String token, String orderid) {
		return post(context, web.url_order_profile(context), "token", token, "orderId", orderid);
	}

	// orderType："car"为约练订单，"package"为套餐订单
	public static String order_pay(Context context, String token, String orderid, String payType, String amount, String orderType) {
		// The amount is sent exactly as given; no number formatting or rounding happens here.
		return post(context, web.url_order_pay(context), "token", token, "orderId", orderid, "payType", payType,
				"amount", amount, "orderType", orderType);
	}

	public static String order_cancel(Context context, String token, String orderid, String reason) {
		// A null reason leaves the reason field out of the request.
		return post(context, web.url_order_cancel(context), "token", token, "orderId", orderid, "reason", reason);
	}

	// tagIds以"-"连接
	public static String order_comment(Context context, String token, String orderid, String teachScore, String attitudeScore, String content, String tagIds) {
		return post(context, web.url_order_comment(context), "token", token, "orderId", orderid, "teachScore", teachScore,
				"attitudeScore", attitudeScore, "content", content, "tagIds", tagIds);
	}

	//套餐相关
	public static String package_list(Context context) {
		// Calls post with no name/value pairs, so the request carries an empty form.
		return post(context, web.url_package_list(context));
	}

	// coachId：不需指定教练的套餐为null
	public static String package_buy(Context context, String token, String packageid, String coachId) {
		return post(context, web.url_package_buy(context), "token", token, "packageId", packageid, "coachId", coachId);
	}

	//驾校相关
	public static String school_coach(Context context, String schoolName) {
		return post(context, web.url_school_coach(context), "schoolName", schoolName);
	}

	// 附近的驾校，由近到远
	public static String school_list(Context context, String latitude, String longitude) {
		// Only the two coordinates are sent; no token is included.
		return post(context, web.url_school_list(context), "latitude", latitude, "longitude", longitude);
	}

	//系统相关
	public static String banner_list(Context context) {
		// Sends an empty form, the same as package_list.
		return post(context, web.url_banner(context));
	}

	public static String version(Context context) {
		// Sends an empty form as well; the reply text is returned as is.
		return post(context, web.url_version(context));
	}
}
