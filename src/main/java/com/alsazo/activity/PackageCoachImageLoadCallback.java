package com.alsazo.activity;

import android.graphics.Bitmap;

import com.alsazo.custom.CircleImageView;
import com.alsazo.util.AsyncImageLoader;

/**
 * 教练头像下载完成后显示在套餐详情页
 */
class PackageCoachImageLoadCallback implements AsyncImageLoader.ImageCallback {

	private ExcPackageInfoActivity activity;
	private CircleImageView imageView;

	PackageCoachImageLoadCallback(ExcPackageInfoActivity activity, CircleImageView imageView) {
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
