/*
 * Lists coaches parsed from a JSON string passed in the intent, with a title-bar search that
 * filters them by name. It runs in two modes. When the caller sets the "select" extra to "1",
 * tapping a row returns that coach's id and name as the activity result and closes the screen;
 * otherwise it opens the coach detail screen. list holds every parsed coach and list_search holds
 * the rows shown, which loadData rebinds after each search.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CornerListView;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.Map_profile_coach;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

public class ExcSearchCoachActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_search_coach);	
		userinfo = xtcs.getUserinfo(getApplicationContext());
		try{
			// A missing extra makes getStringExtra return null, so equals throws and the catch
			// sets false; any value other than "1" leaves the default false.
			if(getIntent().getStringExtra("select").equals("1")){
				isResultActivity=true;
			}
		}catch(Exception e){
			isResultActivity=false;
		}	
        result = getIntent().getStringExtra("result");
		InitialView();
	}

	/**
	 * 初始化界面
	 */
	private void  InitialView(){
		initiBar();//初始化上部导航
		listView=(CornerListView)findViewById(R.id.listView);
		list=httpJson.get_map_profile_coach(result);
		// Both fields start as the same list object, so the first load shows every parsed coach.
		list_search=list;
		loadData();
	}
	
	/**
	 * 初始化页面的上部导航栏
	 */
	private void  initiBar(){
		View top_use_bar = findViewById(R.id.top_use_bar);
		ImageButton button=(ImageButton)top_use_bar.findViewById(R.id.head_logo);
		LinearLayout Lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		Lin_head_logo.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});	
		//输入框
		final EditText key = (EditText)top_use_bar.findViewById(R.id.head_text);
		key.setHint("输入教练名称");
		LinearLayout Lin_head_right_btn=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_right_btn);
		Lin_head_right_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// contains is a case-sensitive substring match on the trimmed keyword: " 李 "
				// becomes "李" and keeps every coach whose name includes it.
				String keyword=key.getText().toString().trim();       
				// Each search builds a fresh list, so list itself always keeps all coaches.
				list_search = new ArrayList<Map_profile_coach>();
				if(!keyword.equals("")){
					for(int i=0;i<list.size();i++){
						if(list.get(i).getCoach_name().contains(keyword)){
							System.out.println(list.get(i).getCoach_name());
							list_search.add(list.get(i));
						}
					}
					loadData();
				}else{
					// An empty keyword shows the whole list again.
					list_search = list;
					loadData();
				}
				
			}
		});
	}

	private void loadData() {
		// A new adapter over list_search every time, so the rows shown are the rows tapped; on no
		// match the list shows empty under the toast.
		if(list_search.size()>0){
			myListAdapter adapter = new myListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				//单击事件
	            public void onItemClick(AdapterView<?> arg0,View arg1, int i,long arg3){
	            	// Position i indexes list_search, which is the same list the adapter draws its
	            	// rows from.
	            	if(isResultActivity){
	            		Intent data =new Intent();
	            		data.putExtra("coachid",list_search.get(i).getCoachid());
	            		data.putExtra("coachname",list_search.get(i).getCoach_name());
	                    setResult(RESULT_OK,data); 
	                    finish();
	            	}else{
	            		Intent intent = new Intent(ExcSearchCoachActivity.this, ExcCoachActivity.class);
	            		intent.putExtra("coachid", list_search.get(i).getCoachid());
	            		startActivity(intent);
	            		ui.animGo();
	            	}
	            }
	       });
		}else{
			// The empty adapter clears old rows; the previous click listener stays, but there are
			// no rows to tap.
			listView.setAdapter(new myListAdapter());
			ui.ShowToastSimple("未查询到符合条件的教练");
		}
	}
	
	private class myListAdapter extends BaseAdapter{
		public int getCount() {
			// Caps the rows at 20: with 35 matches only the first 20 show, and with 7 matches all
			// 7 show.
			int now_num=20;
	    	if(list_search.size()<now_num){
	    		now_num=list_search.size();
	    	}
			return now_num;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			final Map_profile_coach info=list_search.get(postion);
			Holder holder=null;
			// Child views are looked up once per inflated row and reused through the tag when the
			// row is recycled.
			if(convertView==null){
				holder=new Holder();
				convertView = getLayoutInflater().inflate(R.layout.list_coach, null);	
				TextView coach_name = (TextView)convertView.findViewById(R.id.coach_name_view);
				TextView coach_km = (TextView)convertView.findViewById(R.id.Coach_km);
				RatingBar coach_rat = (RatingBar)convertView.findViewById(R.id.ratingBarView);
				TextView coach_order = (TextView)convertView.findViewById(R.id.pop_coach_order_view);
				CircleImageView coach_Image=(CircleImageView)convertView.findViewById(R.id.coach_ImageCircleView);
			    holder.coach_name=coach_name;
			    holder.coach_km=coach_km;
			    holder.coach_rat=coach_rat;
			    holder.coach_order=coach_order;
			    holder.coach_Image=coach_Image;	
			    convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();	
			}
			holder.coach_name.setText("教练："+info.getCoach_name()); 
			String km="未知距离";
			try {
				// Distance runs from the user's stored position to the coach's coordinates parsed
				// from strings; any parse or lookup failure keeps "未知距离".
				km=BmapDistanceUtil.GetShortDistanceKm(userinfo.getLongitude(), userinfo.getLatitude(), Double.parseDouble(info.getLongitude()),Double.parseDouble(info.getLatitude()))+"km";
			} catch (Exception e) {
			}
			holder.coach_km.setText(km);
			holder.coach_rat.setRating(Float.parseFloat(info.getTeach_score()));
			// Concatenation yields "null" when order_num is null, and that case is shown as 0
			// orders.
			if((info.getOrder_num()+"").equals("null")){
				holder.coach_order.setText("0单");
			}else{
				holder.coach_order.setText(info.getOrder_num()+"单");
			}
			// The URL is stored as the tag, and the placeholder is set first so a recycled row
			// does not keep the previous coach's photo while loading.
			final String imageUrl=userinfo.getResourceServer() + info.getCoach_avatar();
			holder.coach_Image.setTag(imageUrl);
			holder.coach_Image.setImageResource(R.drawable.user_photo);
			AsyncImageLoader asyn=new AsyncImageLoader();
			Bitmap cacheImage=asyn.loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {	  
				  @Override  
				   public void imageLoaded(Bitmap bitmap) {  
				        // If the row has since been rebound to another URL, no view carries this
				        // tag and the bitmap is dropped; clearing the tag stops later lookups from
				        // matching.
				        ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);  
				        if (imageViewByTag != null) {  
				        	imageViewByTag.setImageBitmap(bitmap);  
				        	imageViewByTag.setTag("");  
				        }
				  }  
			 });
			// A bitmap returned synchronously from the loader is shown at once, without waiting
			// for the callback.
			if(cacheImage!=null) holder.coach_Image.setImageBitmap(cacheImage);
			return convertView;
		}

		class Holder{
			TextView coach_name;
			TextView coach_km;
			RatingBar coach_rat;
			TextView coach_order;
			CircleImageView coach_Image;	
		}
	}	

	/**
	 * 返回监听
	 */
	private void  goBack(){	
		this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		this.goBack();
	}
	
	/**
	 * Logs the response and toasts the raw text whenever it cannot be parsed into a State.
	 */
	private Handler handler=new Handler(){  
		@Override  
		public void handleMessage(Message message){  
			super.handleMessage(message);  
			String result=message.getData().get("result").toString();
			System.out.println(result);
			State state=httpJson.get_state(result);
			if(state==null){
				ui.ShowToastSimple(result);
			}
		}  
	};  
	
	/**
	 * Becomes true only when the "select" extra is "1".
	 */
	boolean isResultActivity=false;
	User userinfo;
	CornerListView listView;
	List<Map_profile_coach> list=null;
	List<Map_profile_coach> list_search=null;
	String result;
	Field field;
    httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
}
