/*
 * Shows the coaches who teach at one training field, which arrives as a Map_profile_field in the
 * intent extra "field". The header shows the field's name and its distance from the user's stored
 * position, and tapping it opens ExcFieldActivity for that field. A worker thread fetches the
 * coach list and posts the raw response to the handler with what=1. The handler checks the
 * returned state, parses the list on code "1" and calls loadData, which binds the adapter and
 * opens ExcCoachActivity for a tapped coach.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CornerListView;
import com.alsazo.jdata.Field_coach;
import com.alsazo.jdata.Map_profile_field;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcFieldCoachActivity extends Activity {
	CornerListView listView;
	TextView       field_name;
	TextView       field_km;
	TextView       field_count;
	LinearLayout   lin_info;
	
	httpUtil http=new httpUtil(this);
	UIHelper ui=new UIHelper(this);
	User userinfo;
	/**
	 * Read from the intent in onCreate before InitialView, because InitialView and the fetch
	 * thread both dereference it.
	 */
	Map_profile_field map_field;
	/**
	 * Stays null until the handler parses a successful response; loadData, the adapter and the
	 * item click listener all read it.
	 */
	List<Field_coach> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_field_coach);	
		userinfo=xtcs.getUserinfo(getApplicationContext());
		
		map_field = (Map_profile_field) getIntent().getSerializableExtra("field");
		
		InitialView();
	}
	
	private void InitialView(){
		initiBar();
		listView = (CornerListView) findViewById(R.id.listView);
		field_name=(TextView) findViewById(R.id.field_nameView);
		field_km=(TextView) findViewById(R.id.field_kmView);
		field_name.setText(map_field.getField_name());
		// Arguments go longitude first, then latitude, user before field; the returned value gets
		// "Km" appended as plain text.
		field_km.setText(BmapDistanceUtil.GetShortDistanceKm(userinfo.getLongitude(), userinfo.getLatitude(), map_field.getLongitude(), map_field.getLatitude())+"Km");
		field_count=(TextView) findViewById(R.id.field_CountView);
		lin_info=(LinearLayout) findViewById(R.id.lin_infoView);
		lin_info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ExcFieldCoachActivity.this,ExcFieldActivity.class);	
				intent.putExtra("fieldid", map_field.getFieldid());
				startActivity(intent);
				ui.animGo();
			}			
		});
		// Started last so every view the handler will fill already exists.
		thread_filed_coach();
	}
	
	private void thread_filed_coach() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it is a blocking network call; the response
				// string, success or not, is handed on unparsed.
				String result = httpPost.field_info(getApplicationContext(),map_field.getFieldid());
				ui.ProgressStop();
				Message msg = new Message();
				// what=1 selects the coach-list branch in the handler.
				msg.what = 1;
				Bundle b = new Bundle();// 存放数据
				b.putString("result", result);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		};
		// Shown before the thread starts so it is visible for the whole request; the worker stops
		// it once the response returns.
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_title = (TextView) top_use_bar
				.findViewById(R.id.head_text);
		head_title.setText(R.string.title_field_coach);
		ImageButton button = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
		
	/**
	 * Only reached after a code "1" response. A non-empty list gets a new adapter and a count
	 * label, e.g. 3 coaches gives "3名教练"; an empty list only shows a toast and leaves the list
	 * view without an adapter.
	 */
	private void loadData() {
		if(list.size()>0){
			myListAdapter adapter=new myListAdapter();
			listView.setAdapter(adapter);
			field_count.setText(list.size()+"名教练");
		}else{
			ui.ShowToastSimple("暂无教练");
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3)  
           {  
				Intent intent=new Intent(ExcFieldCoachActivity.this,ExcCoachActivity.class);	
				// Row position i indexes list directly, since the adapter shows one row per list
				// element in order.
				intent.putExtra("coachid", list.get(i).getCoachid());
				startActivity(intent);
				ui.animGo();           }  
        });  
	}
		
	//listView适配器
	@SuppressWarnings("deprecation")
	private class myListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per coach; getItem and getItemId return the position itself, so callers read
			// coach data from list rather than from the adapter.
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
			// Holder pattern: child views are looked up once per inflated row and cached in the
			// row's tag, so a recycled convertView skips findViewById.
			Holder holder;
			if(convertView==null){
				holder=new Holder();
				convertView = getLayoutInflater().inflate(R.layout.list_coach, null);
				
				TextView       coach_name=(TextView) convertView.findViewById(R.id.coach_name_view);
				TextView       coach_km=(TextView) convertView.findViewById(R.id.Coach_km);
				RatingBar       coach_rat=(RatingBar) convertView.findViewById(R.id.ratingBarView);
				TextView        coach_order=(TextView) convertView.findViewById(R.id.pop_coach_order_view);
				CircleImageView coach_Image=(CircleImageView) convertView.findViewById(R.id.coach_ImageCircleView);

				holder.coach_name=coach_name;
				holder.coach_km=coach_km;
				holder.coach_rat=coach_rat;
				holder.coach_order=coach_order;
				holder.coach_Image=coach_Image;
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			
			// Every field is rebound on each call because a recycled row still shows the previous
			// coach's data.
			holder.coach_name.setText("教练："+list.get(postion).getCoach_name());
			holder.coach_km.setVisibility(View.GONE);
			// The score arrives as a string; a value that is not a number makes parseFloat throw
			// NumberFormatException.
			holder.coach_rat.setRating(Float.parseFloat(list.get(postion).getTeach_score()));
			holder.coach_order.setText(list.get(postion).getOrder_num()+"单");
			
			AsyncImageLoader asyn=new AsyncImageLoader();
			// The avatar path is relative to the user's resource server. Tagging the image view
			// with this URL lets the async callback find the view that still shows this coach; if
			// the row was recycled for another coach its tag differs, findViewWithTag returns null
			// and the late bitmap is dropped.
			final String imageUrl=userinfo.getResourceServer()+list.get(postion).getCoach_avatar();
			holder.coach_Image.setTag(imageUrl);
			Bitmap cacheImage=asyn.loadBitmap(imageUrl,true,new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap) {
					ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(bitmap);
						// Clearing the tag makes the view match no later lookup for this URL, so
						// the callback fills it once.
						imageViewByTag.setTag("");
					}
					
				}
			});
			// A bitmap returned at once from cache is shown immediately; otherwise the callback
			// above fills the view when loading ends.
			if(cacheImage!=null) holder.coach_Image.setImageBitmap(cacheImage);
		
			return convertView;
		}	
		
		class Holder{
			TextView       coach_name;
			TextView       coach_km;
			RatingBar       coach_rat;
			TextView        coach_order;
			CircleImageView coach_Image;
		}		
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			System.out.println(result);
			State state = httpJson.get_state(result);
			// A null state is treated as an unparseable response, and the raw text is shown as the
			// toast.
			if (state == null) {
				ui.ShowToastSimple(result);
			} else {
				if (msg.what == 1) {//场地教练列表
					if (state.getCode().equals("1")) {						
						list=httpJson.get_field_coach_list(result);
						loadData();
					}else{
						ui.showAlertWarring("服务错误,"+state.getMessage());
					}
				} 
			}
		}
	};
	
	/**
	 * Both the header logo and the system back key go through here, so every exit plays the same
	 * back animation.
	 */
	private void goBack(){
		this.finish();
		ui.animBack();
	}

	public void onBackPressed() {		
		goBack();
	}
	
}
