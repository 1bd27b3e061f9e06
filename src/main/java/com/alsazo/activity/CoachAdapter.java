/*
 * Binds each coach in the school activity's coaches list to a recycled list_coach row, showing the
 * name, the teaching score as stars and the order count, with the distance field hidden. Avatars
 * come from AsyncImageLoader. A bitmap returned directly is set at once. One delivered later
 * through the callback is set only on the view still tagged with its URL, so a row recycled for
 * another coach is not overwritten.
 */
package com.alsazo.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.custom.CircleImageView;
import com.alsazo.jdata.Coach;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.xueche.R;

/**
 * Rows of the school's coaches: avatar, name, teaching score and order count.
 */
class CoachAdapter extends BaseAdapter {
	private ExcSchoolCoachActivity activity;

	CoachAdapter(ExcSchoolCoachActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The activity's list is read on every call, so changes show after notifyDataSetChanged.
		return activity.coaches.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.coaches.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent, and a reused row keeps what it last showed until
			// the lines below overwrite it.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_coach, null);
		}
		Coach coach = (Coach) activity.coaches.get(postion);
		((TextView) convertView.findViewById(R.id.coach_name_view)).setText("教练：" + coach.getCoach_name());
		// This layout also carries a distance field, which this list hides.
		convertView.findViewById(R.id.Coach_km).setVisibility(View.GONE);
		((RatingBar) convertView.findViewById(R.id.ratingBarView)).setRating(Float.parseFloat(coach.getTeach_score()));
		((TextView) convertView.findViewById(R.id.pop_coach_order_view)).setText(coach.getOrder_num() + "单");

		// tagged with its URL, so a late picture lands only on the row still showing that coach
		final String imageUrl = activity.appInfo.getResourceServer() + coach.getCoach_avatar();
		CircleImageView coachImage = (CircleImageView) convertView.findViewById(R.id.coach_ImageCircleView);
		coachImage.setTag(imageUrl);
		Bitmap bitmap = new AsyncImageLoader().loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap) {
				// The view is looked up by tag on the list rather than through coachImage, because
				// by now this row may show another coach; null means no shown row still wants this
				// URL.
				ImageView imageViewByTag = (ImageView) activity.coachListView.findViewWithTag(imageUrl);
				if (imageViewByTag != null) {
					imageViewByTag.setImageBitmap(bitmap);
				}
			}
		});
		// When no bitmap comes back at once, a recycled row keeps its previous image until the
		// callback fires.
		if (bitmap != null) {
			coachImage.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
