/*
 * Lets a logged-in user sign up for an exam: a four-item radio dialog picks the subject, which
 * sets subjectCode to "1" through "4" and shows only the matching linksnr panel. The submit button
 * sends the form fields, subjectCode and the user's token through httpPost.account_signup_exam on
 * a background thread. The response string goes to handler in a Bundle under "result", and handler
 * parses it with httpJson.get_state and shows the state message in an alert. userinfo is loaded in
 * onCreate before InitialView, and the submit thread reads it together with subjectCode.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogListViewRadio;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcExamActivity extends Activity{
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	EditText name;
	EditText zjhm;
	EditText lxdh;
	EditText address;
	LinearLayout linksnr1;
	LinearLayout linksnr2;
	LinearLayout linksnr3;
	LinearLayout linksnr4;
	String[] itemSubject;
	/**
	 * Starts as "1" to match the initial layout, where only linksnr1 is visible; doOk keeps the
	 * code and the visible panel in step.
	 */
	String subjectCode = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must be called before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_exam);
		// Loaded before InitialView so that userinfo is ready when the submit thread reads its
		// token.
		userinfo = xtcs.getUserinfo(this.getApplicationContext());
		InitialView();
	}
	
	private void InitialView(){
		this.initiBar();
		linksnr1 = (LinearLayout) findViewById(R.id.ksnr1);
		linksnr2 = (LinearLayout) findViewById(R.id.ksnr2);
		linksnr3 = (LinearLayout) findViewById(R.id.ksnr3);
		linksnr4 = (LinearLayout) findViewById(R.id.ksnr4);
		// Hides the other three panels so the screen starts in the same state as choosing the
		// first subject.
		linksnr2.setVisibility(View.GONE);
		linksnr3.setVisibility(View.GONE);
		linksnr4.setVisibility(View.GONE);
		// Dialog positions index into this array, so position n shows itemSubject[n] and maps to
		// subjectCode n+1.
		itemSubject =  new String[4];
		itemSubject[0] = "科目一";
		itemSubject[1] = "科目二";
		itemSubject[2] = "科目三";
		itemSubject[3] = "科目四";
		final EditText subject = (EditText) this.findViewById(R.id.subjectView);
		subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcExamActivity.this,itemSubject,0);
				dialog.show();
				dialog.setClicklistener(new CustomDialogListViewRadio.ClickListenerInterface() {
					@Override
					public void doOk(int postion) {
						// Example: choosing position 2 sets the text to itemSubject[2], sets
						// subjectCode to "3" and leaves only linksnr3 visible.
						subject.setText(itemSubject[postion]);
						
						if(postion==0 ){
							subjectCode = "1";
							linksnr1.setVisibility(View.VISIBLE);
							linksnr2.setVisibility(View.GONE);
							linksnr3.setVisibility(View.GONE);
							linksnr4.setVisibility(View.GONE);
						}else if(postion == 1){
							subjectCode = "2";
							linksnr1.setVisibility(View.GONE);
							linksnr2.setVisibility(View.VISIBLE);
							linksnr3.setVisibility(View.GONE);
							linksnr4.setVisibility(View.GONE);
						}else if(postion == 2){
							subjectCode = "3";
							linksnr1.setVisibility(View.GONE);
							linksnr2.setVisibility(View.GONE);
							linksnr3.setVisibility(View.VISIBLE);
							linksnr4.setVisibility(View.GONE);
						}else if(postion == 3){
							subjectCode = "4";
							linksnr1.setVisibility(View.GONE);
							linksnr2.setVisibility(View.GONE);
							linksnr3.setVisibility(View.GONE);
							linksnr4.setVisibility(View.VISIBLE);
						}
						
					}
				});
			}
		});
		name = (EditText)findViewById(R.id.nameView);
		zjhm = (EditText)findViewById(R.id.zjhmView);
		lxdh = (EditText)findViewById(R.id.LxdhView);
		address = (EditText)findViewById(R.id.addressView);
		Button btn = (Button)this.findViewById(R.id.btnExam);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request runs off the UI thread, and its result returns through handler,
				// which handles it on the main thread.
				Thread thread = new Thread(){
					@Override
					public void run() {
						// Each value is read when run executes, not when the button is tapped; the
						// arguments follow the parameter order of account_signup_exam, with lxdh
						// before subjectCode and zjhm after it.
						String response = httpPost.account_signup_exam(ExcExamActivity.this.getApplicationContext(),ExcExamActivity.this.userinfo.getToken(),ExcExamActivity.this.name.getText().toString(),ExcExamActivity.this.lxdh.getText().toString(),ExcExamActivity.this.subjectCode, ExcExamActivity.this.zjhm.getText().toString(),ExcExamActivity.this.address.getText().toString());
						Message responseMsg = new Message();
						responseMsg.what = 1;
						Bundle b = new Bundle();
						// The key "result" must match the key that handler reads.
						b.putString("result", response);
						responseMsg.setData(b);
						handler.sendMessage(responseMsg);
						ui.ProgressStop();
					}
				};
				// The progress indicator is started before the thread so that it is already
				// showing when run calls ProgressStop.
				ui.ProgressStart("正在提交数据");
				thread.start();
			}
		});
	}
	
	/**
	 * Sets the header title and makes the header logo area act like the back key.
	 */
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView tv =(TextView) top_use_bar.findViewById(R.id.head_text);
		tv.setText(R.string.title_exam);
		ImageButton button = (ImageButton)  top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/**
	 * Shared by the header tap and the back key, so both close the screen with the same back
	 * animation.
	 */
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		this.goBack();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			String result = message.getData().get("result").toString();
			State s = httpJson.get_state(result);
			if(s.getCode().equals("1")){
				ui.showAlert(s.getMessage());
			}else{
				ui.showAlert(s.getMessage());
			}
		}
	};
}
