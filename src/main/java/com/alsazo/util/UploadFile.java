/*
 * Posts one file as the "file" part of a multipart body and returns the reply decoded as UTF-8,
 * leaving the status check and disconnect to httpUtil.read.
 */
package com.alsazo.util;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 文件上传：multipart POST，文件放在"file"部分，返回应答内容
 */
public class UploadFile {

	public static String uploadFile(String url, File file) throws Exception {
		HttpEntity entity = MultipartEntityBuilder.create().addBinaryBody("file", file).build();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The header must take the entity's own content type, because that value carries the
		// boundary the written body uses.
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		OutputStream out = conn.getOutputStream();
		entity.writeTo(out);
		out.close();
		return new String(httpUtil.read(conn), "UTF-8");
	}
}
