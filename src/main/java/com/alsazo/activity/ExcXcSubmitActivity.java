/*
 * Shows an order summary for the chosen coach, subject, field, day and slots, and submits the
 * booking after the user confirms it. onCreate copies every value from the intent extras into
 * fields before InitialView reads them. The number of lessons and the total cost are both derived
 * from the dash-separated times extra. After confirmation, thread_submit runs the request on a
 * worker thread, and handler routes on the returned status code.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcXcSubmitActivity extends Activity {
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);

	User userinfo;
	
	String subject;
	String coachid;
	String coachname;
	String fieldid;
	String fieldname;
	String price;
	String times;
	String date;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_xc_submit);
		
		userinfo=xtcs.getUserinfo(getApplicationContext());
		
		coachid = getIntent().getStringExtra("coachid");
		coachname = getIntent().getStringExtra("coachname");
		subject = getIntent().getStringExtra("subject");
		fieldid = getIntent().getStringExtra("fieldid");
		fieldname = getIntent().getStringExtra("fieldname");
		date = getIntent().getStringExtra("date");
		times = getIntent().getStringExtra("times");
		price = getIntent().getStringExtra("price");
		InitialView();
	}

	private void InitialView() {
		initiBar();
		
		TextView submit_coach = (TextView) findViewById(R.id.submit_coach_view);
		submit_coach.setText(coachname);
		
		TextView submit_subject = (TextView) findViewById(R.id.submit_subject_view);
		submit_subject.setText(Dic.SubjectName(subject));
		System.out.println(Dic.SubjectName(subject));
		
		TextView submit_price = (TextView) findViewById(R.id.submit_price_view);
		submit_price.setText(price+"元/课时");	
		
		TextView submit_filedname = (TextView) findViewById(R.id.submit_filedname_view);
		submit_filedname.setText(fieldname);	
		
		TextView submit_date = (TextView) findViewById(R.id.submit_date_view);
		// The date must hold at least six characters, read as two-character year, month and day
		// fields with "20" put before the year.
		submit_date.setText("20"+date.substring(0, 2)+"年"+date.substring(2, 4)+"月"+date.substring(4, 6)+"日");
		
		TextView submit_times = (TextView) findViewById(R.id.submit_times_view);
		// Each dash-separated piece is one lesson, and the part of each piece from index 6 is its
		// slot code; "aaaaaa01-aaaaaa02" yields two pieces with slot codes "01" and "02".
		String[] arrayDatetimes = times.split("-");
		String datetimesDescript="";
		for(int i=0;i<arrayDatetimes.length;i++){
			datetimesDescript += Dic.timeName(arrayDatetimes[i].substring(6))+"\n";
		}
		// Removes the newline added after the last slot.
		submit_times.setText(datetimesDescript.substring(0, datetimesDescript.length()-1));			
		
		TextView submit_amount = (TextView) findViewById(R.id.submit_amount_view);
		submit_amount.setText(arrayDatetimes.length+"课时");	
		// Total = lessons × unit price; with two pieces and price "50" this gives 100.0, and
		// Float.parseFloat throws if price is not numeric.
		float pay = arrayDatetimes.length*Float.parseFloat(price);
		
		TextView submit_pay = (TextView) findViewById(R.id.submit_pay_view);
		// A float concatenated into a string keeps its decimal part, so 100 shows as 100.0.
		submit_pay.setText("￥"+pay+"元");	
		
		
		
		Button submit = (Button) findViewById(R.id.submitView);		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 确认对话框
				CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcXcSubmitActivity.this,"是否确定提交订单？");
				dialogConfirm.show();
				// Only doOk sends the order; doCancel does nothing.
				dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
					public void doOk() {
						thread_submit();
					}
					public void doCancel() {
						
					}
				});
			}
		});
	}

	private void initiBar() {

		final View top_use_bar = findViewById(R.id.top_use_bar);

		TextView head_title = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_title.setText("提交订单");

		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/**
	 * Sends the token, coach, field, times and subject on a worker thread and passes the raw
	 * response to handler as a message with what set to 1.
	 */
	private void thread_submit() {
		Thread thread = new Thread() {
			public void run() {
				String response = httpPost.xc_submit(getApplicationContext(),
						userinfo.getToken(),coachid,fieldid,times,subject);
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("订单提交中");
		thread.start();
	}
	
	/**
	 * An unparsable response is shown as raw text; code "1" opens the booking notes screen, "422"
	 * sends the user to login, and any other code shows the server's message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			System.out.println(result);
			State st = httpJson.get_state(result);
			if (st == null) {
				ui.ShowToastSimple(result);
			} else {
				if (msg.what == 1) {
					if (st.getCode().equals("1")) {
						ui.ShowToast("约练订单提交成功");
						Intent intent = new Intent(ExcXcSubmitActivity.this,ExcXcnotesActivity.class);
						startActivity(intent);
						finish();
						ui.animGo();
					} else if (st.getCode().equals("422")) {
						ui.ShowToastSimple("登录信息失效,请重新登录");
						Intent intent = new Intent(ExcXcSubmitActivity.this,LoginActivity.class);
						startActivity(intent);
						ui.animGo();
						finish();
					} 
					else {
						ui.showAlertWarring(st.getMessage());
					}
				}
			}
		}
	};
	
	/**
	 * Both the back key and the header logo area finish the screen with the back animation.
	 */
	private void goBack(){
		finish();
		ui.animBack();
	}
		
	@Override
	public void onBackPressed() {
		goBack();
	}
}
