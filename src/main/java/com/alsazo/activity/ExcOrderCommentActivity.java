/*
 * Lets the user rate an order. On start, a background request for the coach's info builds one
 * checkbox per comment tag. After a confirm dialog, a second request posts two star ratings, the
 * suggestion text and the checked tag ids. Both worker threads stop the progress indicator and
 * pass the raw response to a single Handler, which tells the replies apart by what (1 for submit,
 * 2 for coach info) and parses a state from each. The handler replaces tags and chkboxs together,
 * and submit pairs them by index, so the two must stay the same length.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.jdata.Coach_comment_tag;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

public class ExcOrderCommentActivity extends Activity {

	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	
	RatingBar ratingBarTech,ratingBarAtt;
	EditText suggest;
	Button btnSubmit;
	String orderid,coachid,commentTag;
	LinearLayout linCheck;
	/**
	 * Starting empty lets thread_submit's tag loop run zero times while chkboxs is still null, so
	 * submitting before the coach reply arrives sends no tag ids.
	 */
	List<Coach_comment_tag> tags = new ArrayList<Coach_comment_tag>(); // 教练信息未返回前没有标签
	CheckBox[] chkboxs;
	/**
	 * Kept as a field and used as the handler's checkbox loop counter.
	 */
	int i;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_order_comment);
		
		// The token in this user info is sent with the comment request.
		userinfo = xtcs.getUserinfo(getApplicationContext());
		orderid = getIntent().getStringExtra("orderid");
		coachid = getIntent().getStringExtra("coachid");
		
		InitialView();
	}

	private void InitialView() {
		initiBar();
		
		ratingBarTech = (RatingBar) findViewById(R.id.ratingBarTechView);//评分
		ratingBarAtt = (RatingBar) findViewById(R.id.ratingBarAttView);//评分
		suggest = (EditText) findViewById(R.id.suggestView);
		
		Button btnSubmit = (Button) findViewById(R.id.btnSubmitView);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcOrderCommentActivity.this, "是否确认提交评分意见？");
				dialogConfirm.show();
				dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
					
					@Override
					public void doOk() {
						thread_submit();
					}
					
					@Override
					public void doCancel() {
						
					}
				});
				
			}
		});
		
		linCheck = (LinearLayout) findViewById(R.id.LinCheck);
		

		// Runs after linCheck is looked up, because the reply handler adds the tag checkboxes into
		// that layout.
		thread_coach();
	}
	
	private void initiBar() {
		
		View top_use_bar = this.findViewById(R.id.top_use_bar);
		final TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_order);

		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	private void thread_submit() {
		
		// An empty suggestion shows a warning and sends nothing, whatever the ratings are.
		if(!suggest.getText().toString().equals("")){
			commentTag = "";
			// Joins checked tag ids with "-". For example, checked ids 3 and 7 give "-3-7", and
			// the leading dash is then cut to give "3-7". Box i is read for tag i, which relies on
			// the handler building both from the same list.
			for(int i=0;i<tags.size();i++){
				if(chkboxs[i].isChecked()){
					commentTag+="-"+tags.get(i).getTagid();
				}
			}
			if(!commentTag.equals("")){
				commentTag = commentTag.substring(1);//去掉第一个"-",分割已经使用
			}

			
			System.out.println("commentTag:"+commentTag);
			
			Thread thread = new Thread() {
				public void run() {
					// Ratings are sent as float strings; a four-star rating becomes "4.0".
					String result = httpPost.order_comment(
							getApplicationContext(),
							userinfo.getToken(), orderid,String.valueOf(ratingBarTech.getRating()),String.valueOf(ratingBarAtt.getRating()),suggest.getText().toString(),commentTag);
					ui.ProgressStop();
					Message msg = new Message();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			};
			// Progress is shown before the thread starts, and the thread stops it before handing
			// off the result.
			ui.ProgressStart("加载中");
			thread.start();
		}else{
			ui.showAlertWarring("评分内容不能为空");
		}
	}
	
	private void thread_coach() {
		Thread thread = new Thread() {
			public void run() {
				String result = httpPost.coach_info(
						getApplicationContext(),coachid);
				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	        	// Each worker stores the response under "result" before sending the message.
	        	String result = msg.getData().get("result").toString();
	    		com.alsazo.jdata.State state = httpJson.get_state(result);
	    		// A null state means the response could not be parsed as a state, so the raw text
	    		// is shown instead.
	    		if (state == null){
	    			ui.ShowToastSimple(result);
	    		}else{
	    			// Submit reply: code "1" reports success and closes the screen; any other code
	    			// shows the server message and keeps the form open.
	    			if(msg.what==1){
	        			if(state.getCode().equals("1")){
	        				ui.ShowToast("订单评价成功");
	        				goBack();
		        		}else{
	        				ui.showAlertWarring(state.getMessage());
	        			}
	        		}
	    			
	    			if(msg.what==2){
	        			if(state.getCode().equals("1")){
	        				// The parsed tags replace the empty list, and the checkbox array is
	        				// sized to match. Clearing linCheck first keeps the old boxes from
	        				// doubling up.
	        				tags = httpJson.get_coach_comment_tag(result);
	        				
	        				chkboxs = new CheckBox[tags.size()];
	        				linCheck.removeAllViews();
	        				for ( i = 0; i < tags.size(); i++) {
	        					chkboxs[i] = new CheckBox(ExcOrderCommentActivity.this);
	        					chkboxs[i].setButtonDrawable(R.drawable.checkbox);
	        					chkboxs[i].setText(tags.get(i).getTag());
	        		            
	        					chkboxs[i].setPadding(5, 5, 5, 5);// 设置padding，不然图片和字离得太近，不容易看清楚
	        					chkboxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        					
	        						@Override
	        						public void onCheckedChanged(CompoundButton buttonView,
	        								boolean isChecked) {
	        							
	        						}
	        					});
	        					// 设置Checkbox在布局中的显示位置
	        					linCheck.addView(chkboxs[i]);
	        					// The params are read only after addView, because the LinearLayout
	        					// sets them when the child is added. This lets the cast and the
	        					// 10/5 pixel margins apply.
	        					LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) chkboxs[i].getLayoutParams();
	        					layoutParams.setMargins(10, 5, 10, 5);
	        					
	        				}
	        				
	        			}else{
	        				ui.showAlertWarring(state.getMessage());
	        			}
	        		}
	    		}

	        }
	    };
	
	/**
	 * Both the header logo and the system back key end here, so every exit plays the same back
	 * animation.
	 */
	private void goBack() {
		finish();//结束Activity&从堆栈中移除
		ui.animBack();
	}
	
	@Override
	public void onBackPressed(){
		goBack();
	}
}
