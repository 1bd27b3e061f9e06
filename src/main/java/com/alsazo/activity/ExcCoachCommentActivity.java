/*
 * Shows one coach's reviews: a coach header above a pull-to-refresh list of comments. onCreate
 * reads the signed-in user and the coach from the intent, builds the header, then fetches with
 * httpPost.coach_info on a worker thread. handler parses the status from the response; on success
 * it stores the comments in list and calls loadData, which attaches a fresh myListAdapter. Each
 * row shows the user name, a shortened date and the comment text.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.Corner4ListView;
import com.alsazo.custom.RefreshableView;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Coach_comment;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcCoachCommentActivity extends Activity {
	Coach coach;
	User userinfo;
	/**
	 * Null until the first successful response; getCount and getView read it directly.
	 */
	List<Coach_comment> list;
	Corner4ListView listView;
	RefreshableView refreshableView;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_coach_comment);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		// userinfo and coach must both be set before InitialView, which uses them for the header
		// and the first fetch; the coach comes as a Serializable extra under the key coach.
		coach = (Coach) getIntent().getSerializableExtra("coach");
		InitialView();
	}

	private void InitialView() {
		initiBar();
		initi_include_coach();

		listView = (Corner4ListView) findViewById(R.id.listView);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						thread_comment(true);
					}
				}, R.id.refreshable_view);
		// The first load passes false to show a progress dialog; pulls pass true and use the pull
		// indicator instead.
		thread_comment(false);

	}

	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_coach_comment);
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		// Clicking the layout around the logo leaves the screen the same way as the system back
		// key.
		lin_head_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/**
	 * Unlike the blog fetch, this request sends only the coach id, with no token. The response
	 * goes to handler under the key result; on a first load, the worker stops the dialog started
	 * here.
	 */
	private void thread_comment(final boolean refresh) {
		Thread thread = new Thread() {
			public void run() {
				String response = httpPost.coach_info(getApplicationContext(),
						coach.getCoachid());
				if (refresh==false) {
					ui.ProgressStop();
				}
				Message responseMsg = new Message();
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		if (refresh==false) {
			ui.ProgressStart("加载中");
		}
		thread.start();
	}

	/**
	 * Must run after list is set; an empty list also gets a new adapter, so the ListView learns
	 * the list is now empty, and shows the empty-state view plus a toast.
	 */
	private void loadData() {
		View nodate=findViewById(R.id.no_data);
		if (list.size()>0) {
			listView.setAdapter(new myListAdapter());
			nodate.setVisibility(View.GONE);
		}else {
			listView.setAdapter(new myListAdapter());
			nodate.setVisibility(View.VISIBLE);
			ui.ShowToastSimple("暂无评论");
		}
		
	}

	/**
	 * Built as a field on the main thread, so handleMessage runs there and may update views. A
	 * null state toasts the raw response; a code other than the success value shows a warning with
	 * the server message and keeps the old list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String response = msg.getData().get("result").toString();
			System.out.println(response);

			// Every answer, success or failure, ends a pull-to-refresh.
			refreshableView.finishRefreshing();
			State s = httpJson.get_state(response);
			if (s == null) {
				ui.ShowToastSimple(response);
			} else {
				// Only code "1" counts as success.
				if (s.getCode().equals("1")) {
					list = httpJson.get_coach_comment(response);
					loadData();					
				} else {
					ui.showAlertWarring("服务错误," + s.getMessage());
				}
			}

		}
	};

	private void goBack() {
		finish();
		ui.animBack();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@SuppressLint("ViewHolder")
	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup view) {
			// Each call inflates a new row and never uses convertView, so no view from an earlier
			// position carries over.
			View view1 = getLayoutInflater().inflate(R.layout.list_comment,
					null);

			TextView username = (TextView) view1
					.findViewById(R.id.comment_username);
			username.setText(list.get(postion).getUser_name());

			// Longer dates are shown as their first six digits split into pairs
			TextView date = (TextView) view1.findViewById(R.id.comment_date);
			String strdate = "";
			// Example: 20150312 has eight characters and shows as 20-15-03; a date of six or fewer
			// characters is shown unchanged.
			if (list.get(postion).getOrder_date().length() > 6) {
				strdate = list.get(postion).getOrder_date().substring(0, 2)
						+ "-"
						+ list.get(postion).getOrder_date().substring(2, 4)
						+ "-"
						+ list.get(postion).getOrder_date().substring(4, 6);

			} else {
				strdate = list.get(postion).getOrder_date();
			}
			date.setText(strdate);

			TextView subject = (TextView) view1
					.findViewById(R.id.comment_subject);
			// The subject line is always blank in this list.
			subject.setText("");

			TextView content = (TextView) view1
					.findViewById(R.id.comment_content);
			// The text null, not a Java null, means no comment was written, and a fixed
			// placeholder is shown instead.
			if (list.get(postion).getContent().equals("null")) {
				content.setText("暂时未评论");
			} else {
				content.setText(list.get(postion).getContent());
			}
			return view1;
		}

	}

	/**
	 * Mirrors the blog screen's header: the avatar address is the resource server plus the avatar
	 * path, followed by the name, the school and a five-star half-step rating parsed from teach
	 * score, which must be a number string.
	 */
	private void initi_include_coach() {
		View include = findViewById(R.id.Custom_coach_head);
		final CircleImageView coach_Image = (CircleImageView) include
				.findViewById(R.id.coach_ImageCircleView);
		AsyncImageLoader asyn = new AsyncImageLoader();
		String imageUrl = userinfo.getResourceServer()
				+ coach.getCoach_avatar();
		Bitmap bitmap = asyn.loadBitmap(imageUrl, true,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap bitmap) {
						coach_Image.setImageBitmap(bitmap);
					}
				});
		if (bitmap != null) {
			coach_Image.setImageBitmap(bitmap);
		}
		TextView coach_name = (TextView) include
				.findViewById(R.id.field_nameView);
		coach_name.setText("教练：" + coach.getCoach_name());

		RatingBar ratingBar = (RatingBar) include
				.findViewById(R.id.ratingBarView);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize((float) 0.5);
		ratingBar.setRating(Float.parseFloat(coach.getTeach_score()));

		TextView tvSchool = (TextView) include.findViewById(R.id.TvSchool);
		tvSchool.setText("驾校：" + coach.getSchool());
	}

}
