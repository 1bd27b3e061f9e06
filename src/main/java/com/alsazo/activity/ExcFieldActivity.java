/*
 * Shows the details of one field, identified by the "fieldid" intent extra. InitialView starts a
 * background field_info request. On code "1", handler parses the response into field and listCoach
 * and then calls loadData, which fills the views and wires the photo and location rows. Both rows
 * pass field to the next activity as a Serializable. loadData needs field to be set, so it runs
 * only from that success branch.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.Field_coach;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcFieldActivity extends Activity{
	String fieldid;
	Field field;
	List<Field_coach> listCoach;
	String user ;
	String pass ;
	httpUtil  http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_field);
		userinfo = xtcs.getUserinfo(this.getApplicationContext());
		// getStringExtra returns null when the extra is absent, and that null is then passed on to
		// field_info.
		fieldid = getIntent().getStringExtra("fieldid");
		InitialView();
	}
	
	private void InitialView(){
		this.initiBar();
		// The request runs off the UI thread, and its response returns to handler under the Bundle
		// key "result".
		Thread thread = new Thread(){
			@Override
			public void run() {
				String response = httpPost.field_info(ExcFieldActivity.this.getApplicationContext(),ExcFieldActivity.this.fieldid);
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView tv =(TextView) top_use_bar.findViewById(R.id.head_text);
		tv.setText(R.string.title_field);
		ImageButton button = (ImageButton)  top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		this.goBack();
	}
	
	/**
	 * Must run only after field has been assigned, because every line here reads from it.
	 */
	private void loadData(){
		//加载数据
		TextView field_name = (TextView)this.findViewById(R.id.coach_name);
		// The field name goes into R.id.coach_name and the address into R.id.field_name.
		field_name.setText(field.getField_name());
		TextView field_address = (TextView)this.findViewById(R.id.field_name);
		field_address.setText(field.getAddress());
		TextView field_introduction = (TextView)this.findViewById(R.id.field_introduction_view);
		// Adds a newline after each ASCII or full-width semicolon, for example "a;b；c" becomes
		// "a;\nb；\nc".
		String introduction = field.getIntroduction().replace(";", ";\n").replace("；", "；\n");
		field_introduction.setText(introduction);
		TextView field_other = (TextView)this.findViewById(R.id.field_other_view);
		String other = field.getOther().replace(";", ";\n").replace("；", "；\n");
		field_other.setText(other);
		
		//场地图片
		TextView photo = (TextView)this.findViewById(R.id.fieldPhoto);
		// Pictures are a "|"-separated string, and the pipe is escaped because split takes a
		// regex. For example, "a.jpg|b.jpg" gives a count of 2, while an empty string or the
		// literal "null" gives 0.
		if(!field.getPictures().equals("")){
			String[] pic = field.getPictures().split("\\|");
			if(field.getPictures().equals("null")){
				photo.setText("场地图片(0张)");
			}else{
				photo.setText("场地图片("+pic.length+"张)");
			}
			
		}else{
			photo.setText("场地图片(0张)");
		}
		
		LinearLayout cdtt = (LinearLayout) this.findViewById(R.id.field_photo);
		cdtt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcFieldActivity.this ,ExcFieldPhotoActivity.class);
				Bundle mBundle = new Bundle();
				// putSerializable needs Field to be Serializable, so it can travel in the Intent
				// extras.
				mBundle.putSerializable("field", field);
				intent.putExtras(mBundle);
				ExcFieldActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		LinearLayout location = (LinearLayout) this.findViewById(R.id.field_location);
		location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcFieldActivity.this ,ExcMapLocationActivity.class);
				Bundle mBundle = new Bundle();
				// The "type" value of "field" goes along with the Field so that
				// ExcMapLocationActivity receives both.
				mBundle.putString("type","field");
				mBundle.putSerializable("field", field);
				intent.putExtras(mBundle);
				ExcFieldActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			String result = message.getData().get("result").toString();
			// Writes the raw response to standard output before parsing it.
			System.out.println(result);
			State s = httpJson.get_state(result);
			// When get_state returns null, the raw response is shown as a toast and no views are
			// filled.
			if(s==null){
				ui.ShowToastSimple(result);
			}else{
				if(s.getCode().equals("1")){
					field = httpJson.get_field_info(result);
					listCoach = httpJson.get_field_coach_list(result);
					loadData();
				}else{
					// Any code other than "1" shows the server message with a fixed prefix, and
					// field stays unset.
					ui.showAlertWarring("服务错误,"+s.getMessage());
				}
			}
		}
	};
}
