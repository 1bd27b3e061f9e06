package com.alsazo.activity;

import android.graphics.Bitmap;

import com.alsazo.custom.CircleImageView;
import com.alsazo.util.AsyncImageLoader;

/**
 * Puts the school's logo on its view once it has loaded.
 */
class SchoolImageCallback implements AsyncImageLoader.ImageCallback {
	private CircleImageView imageView;

	/**
	 * Only the view is kept; the activity argument is not stored.
	 */
	SchoolImageCallback(ExcSchoolCoachActivity activity, CircleImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
