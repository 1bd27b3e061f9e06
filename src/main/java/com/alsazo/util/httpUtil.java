/*
 * Sends form POSTs and PUTs and downloads images over HttpURLConnection, and every path ends in
 * read. read fails on any status other than 200 and disconnects whether it succeeds or throws.
 * execute writes a URL-encoded UTF-8 body only when params is non-null, so a PUT with null params
 * sends no body. Text replies are decoded as UTF-8, and images are decoded from the bytes
 * collected in memory.
 */
package com.alsazo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 网络请求：表单POST、PUT和图片下载。阻塞调用，须在工作线程中执行。
 */
public class httpUtil {

	private Context context;

	public httpUtil(Context context) {
		this.context = context;
	}

	// 表单POST，返回应答内容
	public String execute_post(String url, List<NameValuePair> params) throws Exception {
		return execute("POST", url, params);
	}

	// PUT，参数可为null（数据在url的查询串中）
	public String execute_put(String url, List<NameValuePair> params) throws Exception {
		return execute("PUT", url, params);
	}

	/**
	 * 下载图片；small为true时按缩略图（边长不超过200像素）解码
	 */
	public static Bitmap execute_get_bitmap(String url, boolean small) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		byte[] data = read(conn);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (small) {
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and decodes
			// no pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int size = Math.max(opts.outWidth, opts.outHeight);
			opts.inSampleSize = 1;
			// Doubles the sample size until the longer side divided by it is at most 200. For a
			// 1000×600 image the checks run 1000, 500, 250, then 125, so inSampleSize ends at 8.
			while (size / opts.inSampleSize > 200) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// decodeByteArray gives null for bytes it cannot decode, and that case is turned into an
		// exception naming the url.
		if (bitmap == null) {
			throw new Exception("图片解码失败:" + url);
		}
		return bitmap;
	}

	private String execute(String method, String url, List<NameValuePair> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(method);
		if (params != null) {
			byte[] body = URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		return new String(read(conn), "UTF-8");
	}

	// 读取应答；HTTP错误时抛出异常，由调用者处理
	static byte[] read(HttpURLConnection conn) throws Exception {
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Exception("服务器错误:" + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
