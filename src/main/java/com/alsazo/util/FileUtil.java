package com.alsazo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files on the storage card: the app's save folder, photo files and readable sizes.
 */
public class FileUtil {

	// 存储卡是否可用
	public static boolean SDKState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 保存目录, ending with a separator so a file name can be appended
	public static String saveFileDir() {
		// The public Downloads folder; mkdirs does nothing when it already exists.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	// 以时间命名的文件名, e.g. IMG_20240315_101500.jpg
	public static String saveFileName(String ext) {
		// Names have one-second resolution, so two saves in the same second get the same name and
		// the second overwrites the first.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ext;
	}

	// 保存图片为jpg文件
	public static File saveFile(Bitmap bitmap) throws IOException {
		File file = new File(saveFileDir(), saveFileName(".jpg"));
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			// The stream is closed even when compress throws.
			fos.close();
		}
		return file;
	}

	// 文件大小转换, e.g. 1536 -> 1.50KB
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each bound is exclusive, e.g. 1023 gives "1023B" and 1048576 gives "1.00MB";
		// 1024*1024*1024 still fits in an int.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
