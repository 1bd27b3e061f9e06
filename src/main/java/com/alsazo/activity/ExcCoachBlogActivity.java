/*
 * Shows one coach's posts: a header with the coach's avatar, name, star rating and school, above a
 * pull-to-refresh list where each post has its text and up to six pictures. onCreate reads the
 * signed-in user and the coach passed in the intent, then builds the header and starts a fetch.
 * The fetch runs httpPost.coach_blogs on a worker thread and hands the raw response to handler. On
 * success, handler stores the posts in blog and calls loadData, which attaches a fresh
 * myListAdapter. Tapping a picture opens ExcImageViewActivity with that picture's address and the
 * post text.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.RefreshableView;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Coach_blog;
import com.alsazo.jdata.Coach_blog_info;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcCoachBlogActivity extends Activity {
	Coach coach;
	/**
	 * Set only by handler after a successful response; the adapter reads it on every call, so it
	 * must not be null once loadData has run.
	 */
	Coach_blog blog;
	ListView listView;
	User userinfo;
	RefreshableView refreshableView;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_coach_blog);
		// Both userinfo and coach must be set before InitialView, because the header and the first
		// fetch read the resource server, token and coach id from them; the coach arrives as a
		// Serializable extra under the key coach, which the starting activity has to supply.
		userinfo = xtcs.getUserinfo(getApplicationContext());
		coach = (Coach) getIntent().getSerializableExtra("coach");
		InitialView();
	}

	private void InitialView() {
		initiBar();
		initi_include_coach();
		listView = (ListView) findViewById(R.id.listView);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {

					@Override
					public void onRefresh() {
						thread_blog(true);
					}
				}, R.id.refreshable_view);
		// The first load passes false so a progress dialog is shown; later pulls pass true and
		// rely on the pull indicator instead.
		thread_blog(false);
	}
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_coach_blog);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		// The click is taken on the layout around the logo button, so the whole corner acts as
		// back and leaves the screen the same way as the system back key.
		lin_head_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});

	}
	/**
	 * The network call blocks, so it runs on a new thread; its string result goes back to the main
	 * thread through handler under the key result, the only key handleMessage reads. With refresh
	 * false, the dialog opened here is stopped by the worker once the response is in.
	 */
	private void thread_blog(final boolean refresh) {
		Thread thread = new Thread() {
			public void run() {
				String response = httpPost.coach_blogs(getApplicationContext(),
						coach.getCoachid(), userinfo.getToken(), "1");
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
			ui.ProgressStart("加载教练风采");
		}
		thread.start();
	}
	/**
	 * Must run after blog is set; an empty list also gets a new adapter, so the ListView learns
	 * the list is now empty, and shows the empty-state view plus a toast.
	 */
	private void loadData() {
		View nodate=findViewById(R.id.no_data);
		if (blog.getList().size()>0) {
			listView.setAdapter(new myListAdapter());
			nodate.setVisibility(View.GONE);
		}else {
			listView.setAdapter(new myListAdapter());
			nodate.setVisibility(View.VISIBLE);
			ui.ShowToastSimple("暂无教练风采");
		}
		
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may update views. When get_state returns null the raw response text itself is
	 * toasted; a code other than the success value shows a warning with the server message and
	 * leaves the current list as it was.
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
				// Code "1" is the only success value.
				if (s.getCode().equals("1")) {
					blog = httpJson.get_coach_blog(response);
					loadData();					
				} else {
					ui.showAlertWarring("服务错误," + s.getMessage());
				}
			}

		}
	};
	/**
	 * Shared by the header button and the back key, so both exits finish and play the same
	 * animation.
	 */
	private void goBack() {
		finish();
		ui.animBack();
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
	/**
	 * Every row is built and bound anew, as in the comment list, so a recycled row never keeps
	 * the content of an earlier post.
	 */
	@SuppressLint("ViewHolder")
	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Size of the latest post list; the list is replaced only just before loadData sets a
			// new adapter.
			return blog.getList().size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId both return the position itself rather than the post.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup view) {
			Holder h = null;
			convertView = null;
			if (convertView == null) {
				h = new Holder();
				Coach_blog_info bi=blog.getList().get(postion);
				convertView = getLayoutInflater().inflate(R.layout.list_blog,
						null);
				
				ImageView coach_Image = (ImageView) convertView
						.findViewById(R.id.ImageCoach);
				// The row's avatar is the coach's, since every post in blog belongs to this coach.
				// A bitmap returned at once is set directly; otherwise the callback sets it when
				// loading ends, so either path fills the same view.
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
				TextView tvtitle = (TextView) convertView
						.findViewById(R.id.Tvtitle);
				tvtitle.setText(bi.getContent());
				final ImageView pic1 = (ImageView) convertView
						.findViewById(R.id.Pic1);
				// A picture field holding the text null, not a Java null, marks an empty slot.
				// Present pictures are loaded and get a click handler; an empty slot becomes
				// INVISIBLE, so it keeps its width and the other pictures in the row do not shift.
				if (!bi.getPic1().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic1();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic1.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic1.setImageBitmap(bitmap);
					}
					// imageUrl is reused for every slot, but goImageView captures the value passed
					// now, so each picture opens its own address.
					goImageView(pic1, bi.getContent(), imageUrl);
				}else {
					pic1.setVisibility(View.INVISIBLE);
				}
				final ImageView pic2 = (ImageView) convertView
						.findViewById(R.id.Pic2);
				if (!bi.getPic2().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic2();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic2.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic2.setImageBitmap(bitmap);
					}
					goImageView(pic2, bi.getContent(), imageUrl);
				}else {
					pic2.setVisibility(View.INVISIBLE);
				}
				final ImageView pic3 = (ImageView) convertView
						.findViewById(R.id.Pic3);
				if (!bi.getPic3().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic3();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic3.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic3.setImageBitmap(bitmap);
					}
					goImageView(pic3, bi.getContent(), imageUrl);
				}else {
					pic3.setVisibility(View.INVISIBLE);
				}
				final ImageView pic4 = (ImageView) convertView
						.findViewById(R.id.Pic4);
				if (!bi.getPic4().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic4();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic4.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic4.setImageBitmap(bitmap);
					}
					goImageView(pic4, bi.getContent(), imageUrl);
				}else {
					pic4.setVisibility(View.INVISIBLE);
				}
				final ImageView pic5 = (ImageView) convertView
						.findViewById(R.id.Pic5);
				if (!bi.getPic5().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic5();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic5.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic5.setImageBitmap(bitmap);
					}
					goImageView(pic5, bi.getContent(), imageUrl);
				}else {
					pic5.setVisibility(View.INVISIBLE);
				}
				final ImageView pic6 = (ImageView) convertView
						.findViewById(R.id.Pic6);
				if (!bi.getPic6().equals("null")) {
					imageUrl = userinfo.getResourceServer()
							+ bi.getPic6();
					bitmap = asyn.loadBitmap(imageUrl, false,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap bitmap) {
									pic6.setImageBitmap(bitmap);
								}
							});
					if (bitmap != null) {
						pic6.setImageBitmap(bitmap);
					}
					goImageView(pic6, bi.getContent(), imageUrl);
				}else {
					pic6.setVisibility(View.INVISIBLE);
				}
				// Hide an image row when none of its three pictures is set
				LinearLayout lin1=(LinearLayout)convertView.findViewById(R.id.LinBlogImage1);
				LinearLayout lin2=(LinearLayout)convertView.findViewById(R.id.LinBlogImage2);
				// Example: with only Pic1 set, Pic2 and Pic3 are invisible inside a visible first
				// row, and the second row is gone because Pic4 to Pic6 are all null.
				if(bi.getPic1().equals("null")&&bi.getPic2().equals("null")&&bi.getPic3().equals("null")){
					lin1.setVisibility(View.GONE);
				}
				if(bi.getPic4().equals("null")&&bi.getPic5().equals("null")&&bi.getPic6().equals("null")){
					lin2.setVisibility(View.GONE);
				}
				convertView.setTag(h);
			}else {
				h = (Holder) convertView.getTag();
			}
			return convertView;
		}
		/**
		 * Opens the image viewer with the picture's address as url and the post text as title.
		 */
		private void goImageView(ImageView pic, final String title,final String imageUrl) {
			pic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ExcCoachBlogActivity.this,
							ExcImageViewActivity.class);
					intent.putExtra("url", imageUrl);
					intent.putExtra("title", title);
					startActivity(intent);
					ui.animGo();
				}
			});
		}
		class Holder {

		}
	}
	/**
	 * Fills the coach header from the intent's coach; must run after userinfo is read, since the
	 * avatar address is the user's resource server followed by the coach's avatar path.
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
		// Five stars in half steps; teach score must be a number string, e.g. 3.5 shows three and
		// a half stars, and any other text makes Float.parseFloat throw NumberFormatException.
		ratingBar.setNumStars(5);
		ratingBar.setStepSize((float) 0.5);
		ratingBar.setRating(Float.parseFloat(coach.getTeach_score()));

		TextView tvSchool = (TextView) include.findViewById(R.id.TvSchool);
		tvSchool.setText("驾校：" + coach.getSchool());
	}
}
