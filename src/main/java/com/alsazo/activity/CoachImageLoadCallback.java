/*
 * Sets a downloaded avatar on a single image view, doing nothing when the bitmap is null or the
 * page is already finishing, so a late download cannot touch a closing page.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alsazo.custom.CircleImageView;
import com.alsazo.util.AsyncImageLoader;

/**
 * 教练头像下载完成后显示在教练详情页或套餐详情页
 */
class CoachImageLoadCallback implements AsyncImageLoader.ImageCallback {

	private Activity activity;
	private CircleImageView imageView;

	CoachImageLoadCallback(Activity activity, CircleImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Bitmap bitmap) {
		if (bitmap != null && !activity.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
