/*
 * Help screen whose four rows each open the in-app web view with a fixed page address and a
 * matching title. The header logo area and the device back key both close the screen through
 * goBack, which plays the exit animation.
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
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcXchelpActivity extends Activity {

	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	String user, pass;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_xchelp);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		InitialView();

	}

	private void InitialView() {
		initiBar();

		LinearLayout linbklc = (LinearLayout) this.findViewById(R.id.linbklcView);
		// Each row follows the same pattern: the web view reads the "url" and "title" extras, and
		// ui.animGo runs right after startActivity for the transition.
		linbklc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(ExcXchelpActivity.this,
						ExcWebViewActivity.class);
				intent.putExtra("url",
						"http://m.learner-driving.example/nd.jsp?mid=304&id=36&groupId=0");
				intent.putExtra("title", "报考流程");
				startActivity(intent);
				ui.animGo();

			}
		});
		// Only the URL's id parameter and the title differ from the previous row.
		LinearLayout linkxsm = (LinearLayout) this.findViewById(R.id.linkxsmView);
		linkxsm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(ExcXchelpActivity.this,
						ExcWebViewActivity.class);
				intent.putExtra("url",
						"http://m.learner-driving.example/nd.jsp?mid=304&id=38&groupId=0");
				intent.putExtra("title", "考项说明");
				startActivity(intent);
				ui.animGo();

			}
		});
		LinearLayout linkyytj = (LinearLayout) this.findViewById(R.id.linkyytjView);
		linkyytj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(ExcXchelpActivity.this,
						ExcWebViewActivity.class);
				intent.putExtra("url",
						"http://m.learner-driving.example/nd.jsp?mid=304&id=39&groupId=0");
				intent.putExtra("title", "医院体检");
				startActivity(intent);
				ui.animGo();

			}
		});
		LinearLayout linsfbz = (LinearLayout) this.findViewById(R.id.linsfbzView);
		linsfbz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(ExcXchelpActivity.this,
						ExcWebViewActivity.class);
				intent.putExtra("url",
						"http://m.learner-driving.example/nd.jsp?mid=304&id=40&groupId=0");
				intent.putExtra("title", "收费标准");
				startActivity(intent);
				ui.animGo();

			}
		});
	}

	/**
	 * Sets the header title and makes the logo area act as a back button. The ImageButton lookup
	 * is kept but not used.
	 */
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView top_name = (TextView) top_use_bar.findViewById(R.id.head_text);
		top_name.setText(R.string.title_xchelp);
		ImageButton middle = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}

		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			Bundle data = msg.getData();
			String result = data.get("result").toString();
		}
	};

	


	

	/**
	 * finish comes before animBack so that the back transition applies to leaving this activity.
	 */
	private void goBack() {
		this.finish();
		ui.animBack();
	}

	/**
	 * Routes the system back key through goBack so both exits animate the same way.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
}
