package com.alsazo.activity;

import android.graphics.Bitmap;

import com.alsazo.custom.CircleImageView;
import com.alsazo.util.AsyncImageLoader;

/**
 * 教练头像下载完成后显示在教练详情页
 */
class CoachImageLoadCallback implements AsyncImageLoader.ImageCallback {

	private ExcCoachInfoActivity activity;
	private CircleImageView imageView;

	CoachImageLoadCallback(ExcCoachInfoActivity activity, CircleImageView imageView) {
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
