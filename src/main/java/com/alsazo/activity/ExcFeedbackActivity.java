/*
 * Collects feedback text and posts it with the user's token through httpPost.account_feedback on a
 * background thread, once the text has at least four characters. The response string goes to
 * handler under the Bundle key "result". Handler turns it into a State with httpJson.get_state. A
 * null State shows the raw text as a toast, code "1" shows an alert, "422" sends the user to
 * LoginActivity, and any other code shows a warning.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcFeedbackActivity extends Activity{
	EditText suggest;
	String user ;
	String pass ;
	String tel;
	httpUtil  http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_feedback);
		// userinfo must be set here, because thread_submit reads its token later.
		userinfo = xtcs.getUserinfo(this.getApplicationContext());
		InitialView();
	}
	
	private void InitialView(){
		this.initiBar();
		suggest = (EditText) this.findViewById(R.id.suggestView);
		Button btn1 = (Button)this.findViewById(R.id.btnSubmitView);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: "abc" has length 3 and is rejected with a warning, while "abcd" passes
				// and starts the submission.
				if(suggest.getText().toString().equals("") || suggest.getText().length()<4){
					ui.showAlertWarring("请填写意见反馈内容,反馈内容不能少于4个字");
				}else{
					thread_submit();
				}
            }
		});
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView tv =(TextView) top_use_bar.findViewById(R.id.head_text);
		tv.setText(R.string.title_feedback);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		ImageButton button = (ImageButton)  top_use_bar.findViewById(R.id.head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/**
	 * Starts the progress indicator and then the request thread, and passes the response to
	 * handler instead of touching views from the background thread.
	 */
	private void thread_submit(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Reads the suggestion text when the thread runs, together with the token of the
				// user loaded in onCreate.
				String response = httpPost.account_feedback(ExcFeedbackActivity.this.getApplicationContext(),ExcFeedbackActivity.this.userinfo.getToken(),ExcFeedbackActivity.this.suggest.getText().toString());
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				// The key "result" must match the lookup in handleMessage.
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		this.goBack();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			String result = message.getData().get("result").toString();
			State s = httpJson.get_state(result);
			// When get_state returns null, the raw response text is shown as a toast instead of a
			// parsed message.
			if(s==null){
				ui.ShowToastSimple(result);
			}else{
				if(s.getCode().equals("1")){
					ui.showAlert(s.getMessage());
				}else if(s.getCode().equals("422")){
					// login expired: send the user back to the login screen
					ui.ShowToastSimple("登录信息失效,请重新登录");
					Intent intent = new Intent(ExcFeedbackActivity.this, LoginActivity.class);
					startActivity(intent);
					ui.animGo();
					// Finishing after starting LoginActivity removes this screen from the back
					// stack, so going back does not return to it.
					ExcFeedbackActivity.this.finish();
				}else{
					// Any code other than "1" or "422" shows the server's message as a warning.
					ui.showAlertWarring(s.getMessage());
				}
			}
		}
	};
}
