/*
 * Keeps the base callback's behaviour unchanged and only narrows the constructor to the package
 * detail page.
 */
package com.alsazo.activity;

import com.alsazo.custom.CircleImageView;

/**
 * 教练头像下载完成后显示在套餐详情页
 */
class PackageCoachImageLoadCallback extends CoachImageLoadCallback {

	PackageCoachImageLoadCallback(ExcPackageInfoActivity activity, CircleImageView imageView) {
		super(activity, imageView);
	}
}
