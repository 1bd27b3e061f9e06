/*
 * Fills one list_coach row per entry of the search activity's displayedCoaches, which can hold
 * schools and coaches mixed. A school row shows its name, distance and address with the rating
 * hidden. Any other item is treated as a coach and shows its name, distance, price and rating.
 * Each row first shows the default photo, then asks AsyncImageLoader for the avatar or school
 * picture and sets it only on the view still tagged with that URL.
 */
package com.alsazo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.b.Coach;
import com.alsazo.custom.CircleImageView;
import com.alsazo.jdata.School;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.xueche.R;

/**
 * 搜索结果列表：显示displayedCoaches，教练显示距离、价格和评分，驾校显示距离和地址
 */
class CoachResultAdapter extends BaseAdapter {

	private ExcSearchActivity activity;
	private Context context;

	CoachResultAdapter(ExcSearchActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		return activity.displayedCoaches.size();
	}

	public Object getItem(int position) {
		return activity.displayedCoaches.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_coach, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.coach_name_view);
		TextView km = (TextView) convertView.findViewById(R.id.Coach_km);
		RatingBar rating = (RatingBar) convertView.findViewById(R.id.ratingBarView);
		TextView right = (TextView) convertView.findViewById(R.id.pop_coach_order_view);
		String image;
		// Rows are chosen by type rather than by position, so schools and coaches can sit in any
		// order; a non-School item must be a Coach or the cast throws.
		Object item = getItem(position);
		if (item instanceof School) {
			School school = (School) item;
			name.setText(school.getSchool_name());
			km.setText(school.getDistance() + "km");
			right.setText(school.getAddress());
			// Visibility is set in both branches because a row can be recycled between a school
			// and a coach.
			rating.setVisibility(View.GONE);
			image = school.getImage();
		} else {
			Coach coach = (Coach) item;
			name.setText("教练：" + coach.getCoach_name());
			km.setText(coach.getDistance() + "km");
			right.setText("￥" + coach.getPrice());
			rating.setVisibility(View.VISIBLE);
			// A rating that is missing or not numeric shows as zero stars instead of breaking the
			// row; for example "4.5" gives 4.5 stars and "abc" gives 0.
			try {
				rating.setRating(Float.parseFloat(coach.getRating()));
			} catch (Exception e) {
				rating.setRating(0);
			}
			image = coach.getCoach_avatar();
		}
		// 以地址为标记，回调时只设置仍显示该地址的图片
		final String imageUrl = activity.appInfo.getResourceServer() + image;
		CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.coach_ImageCircleView);
		imageView.setTag(imageUrl);
		// The default photo is set first so a recycled row does not show the previous item's
		// picture while the new one loads.
		imageView.setImageResource(R.drawable.user_photo);
		// The returned bitmap is not used here, so the picture appears only when the callback
		// runs.
		new AsyncImageLoader().loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap) {
				// A null view means the row was recycled for another URL or scrolled away, and a
				// null bitmap leaves the default photo in place.
				ImageView imageViewByTag = (ImageView) activity.resultList.findViewWithTag(imageUrl);
				if (imageViewByTag != null && bitmap != null) {
					imageViewByTag.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}
}
