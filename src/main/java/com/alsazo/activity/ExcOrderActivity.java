/*
 * Shows the details of one order, whose id comes from the launching intent, and lets the user act
 * on it by status: cancel, pay through Alipay, leave a comment, or call the coach. Each network or
 * payment call runs on its own thread and posts its raw JSON string to the one handler, keyed by
 * msg.what (1 order, 2 coach, 3 field, 4 pay request, 5 cancel, 6 Alipay result), so views are
 * only touched on the main thread. The order must load first: loadData starts the coach and field
 * requests because they read ids from order. InitialView is called from onCreate, from onResume
 * and after a successful cancel, so the order is fetched again each time.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogInput;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.Order;
import com.alsazo.jdata.PayResult;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcOrderActivity extends Activity {

	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	/**
	 * Read in onCreate before any request starts; it supplies the token for the order, pay and
	 * cancel calls and the resource server prefix for the avatar URL.
	 */
	User userinfo = null;
	
	/**
	 * Null until the first message with what 1 parses an order; the coach, field, pay and cancel
	 * requests and the click handlers all read it, so they may only run after that.
	 */
	Order order;
	Coach coach;
	Field field;
	
	List<Order> list ;
	ListView listView;
	/**
	 * Taken from the intent extra "orderid" and sent with every order_info request.
	 */
	String orderid;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// A window feature must be requested before setContentView, otherwise Android throws, so
		// this order is fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_order);
		// Loaded before InitialView because thread_getOrder needs its token.
		userinfo = xtcs.getUserinfo(getApplicationContext());
		
		orderid = this.getIntent().getStringExtra("orderid");

		InitialView();
	}

	/**
	 * Entry point for a full refresh: sets up the header and starts the order request, whose reply
	 * fills the rest of the screen through the handler.
	 */
	private void InitialView() {
		initiBar();
		thread_getOrder();
	}

	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView title = (TextView) top_use_bar.findViewById(R.id.head_text);
		title.setText(R.string.title_order);
		ImageButton head_logo = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		// The click listener sits on the enclosing layout, so a tap anywhere in that area goes
		// back, not only on the logo.
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/**
	 * Runs on the main thread from the handler once order is set; fills all order views, then
	 * starts the coach and field requests and sets up the action button for the current status.
	 */
	private void loadData() {
		TextView c_name = (TextView) findViewById(R.id.coach_name);
		c_name.setText(order.getCoach_name());
		
		TextView f_name = (TextView) findViewById(R.id.field_name);
		f_name.setText(order.getField_name());
		TextView o_cdate = (TextView) findViewById(R.id.xc_cdate);
		o_cdate.setText(order.getCreate_date());
		
		String order_date = order.getOrder_date();
		// The first six characters are read as two-digit year, month and day, with "20" put before
		// the year; shorter values leave the date view unchanged.
		if (order_date.length() >= 8) {
			TextView o_date = (TextView) findViewById(R.id.xc_date);
			
			o_date.setText("20" + order_date.substring(0, 2) + "年"
					+ order_date.substring(2, 4) + "月"
					+ order_date.substring(4, 6) + "日");
		}

		TextView o_time = (TextView) findViewById(R.id.xc_time);
		String otime = "";
		System.out.println(order_date);
		// Each dash-separated segment holds its slot code from index 6 on, and each slot becomes
		// one line from Dic.timeName; for three segments there are three lines, and the newline
		// added before the first is cut off by substring(1).
		String[] dates = order_date.split("-");
		for (int i = 0; i < dates.length; i++) {
			otime  += "\n"+ Dic.timeName(dates[i].substring(6));
		}
		if(!otime.equals("")){
			otime =  otime.substring(1);
		}else{
			otime = "时段错误";
		}
		o_time.setText(otime);

		TextView o_subject = (TextView) findViewById(R.id.xc_subject);
		o_subject.setText(Dic.SubjectName(order.getOrder_subject()));

		TextView o_price = (TextView) findViewById(R.id.order_price);
		o_price.setText("￥" + order.getProduct_price() + "元");

		TextView o_amount = (TextView) findViewById(R.id.order_amount);
		o_amount.setText(order.getAmount() + "学时");

		TextView o_pay = (TextView) findViewById(R.id.order_pay);
		TextView o_pay1 = (TextView) findViewById(R.id.order_pay1);
		o_pay.setText("￥" + order.getPrice() + "元");
		o_pay1.setText("￥" + order.getPrice() + "元");
		
		TextView o_needpay = (TextView) findViewById(R.id.order_needpay);
		o_needpay.setText("￥" + order.getNeed_pay() + "元");

		TextView o_payinfo = (TextView) findViewById(R.id.order_payinfo);
		o_payinfo.setText(order.getInfo());
		
		RatingBar ratingBarTech = (RatingBar)findViewById(R.id.ratingBarTechView);
		TextView tech = (TextView) findViewById(R.id.order_tech);
		// An unset score comes through as the text "null", so it is compared as a string before
		// parsing; other non-numeric text would make parseFloat throw NumberFormatException.
		if(!order.getTeach_score().equals("null")){
			float f = Float.parseFloat(order.getTeach_score());
			ratingBarTech.setRating(f);
			tech.setText(order.getTeach_score() + "分");
		}else{
			ratingBarTech.setRating(0);
			tech.setText("0.0分");
		}


		LinearLayout linContent = (LinearLayout) findViewById(R.id.linContent);
		 // The rating and comment block is shown only for status "5", when the comment exists.
		 // Otherwise it is hidden, so stale values from an earlier status never show.
		 if(order.getStatus().equals("5")){

			 RatingBar ratingBarAttitude = (RatingBar)findViewById(R.id.ratingBarAttitudeView);
				TextView Attitude = (TextView) findViewById(R.id.order_attitude);
				if(!order.getAttitude_score().equals("null")){
					float f = Float.parseFloat(order.getAttitude_score());
					ratingBarAttitude.setRating(f);
					Attitude.setText(order.getAttitude_score() + "分");
				}else{
					ratingBarAttitude.setRating(0);
					Attitude.setText("0.0分");
				}
				TextView content = (TextView) findViewById(R.id.order_content);
				content.setText(order.getComment_content());
				linContent.setVisibility(View.VISIBLE);
		 }else{
			 linContent.setVisibility(View.GONE);
		 }
		LinearLayout linstate =  (LinearLayout) findViewById(R.id.lin_order_state);
		ImageView headico =  (ImageView) findViewById(R.id.img_headico);
		
		TextView state =  (TextView) findViewById(R.id.order_state);
		state.setText(Dic.orderStatusName(order.getStatus()));
		
		// Both requests need order's coach and field ids, so they can only start here, after the
		// order is known; each one starts the progress indicator and its thread stops it.
		thread_getcoach();
		thread_getfield();

		btnSubmit = (Button) findViewById(R.id.btnSubmitView);
		// The status name is the default label; the branches below replace it for the statuses
		// that have an action, and a status matched by none keeps this label and the button's
		// earlier enabled state and listener.
		btnSubmit.setText(Dic.orderStatusName(order.getStatus()));

		// Status "0.1" and "0" are handled the same way: the button opens a reason dialog, OK
		// sends the typed reason to thread_ordercancel, and Cancel does nothing.
		if (order.getStatus().equals("0.1")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
	
			headico.setImageResource(R.drawable.ico_white_lian);
		
			btnSubmit.setText("取消订单");
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundResource(R.drawable.btn_theme);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					
					CustomDialogInput dialog = new CustomDialogInput(ExcOrderActivity.this, "订单取消原因", "", 1);
					dialog.show();
					dialog.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
						
						@Override
						public void doOk(String value) {
							thread_ordercancel(value);
						}
						
						@Override
						public void doCancel() {
							
						}
					});	// 点击取消订单
				}
			});
		} else if (order.getStatus().equals("0")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
	
			headico.setImageResource(R.drawable.ico_white_lian);
		
			btnSubmit.setText("取消订单");
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundResource(R.drawable.btn_theme);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					CustomDialogInput dialog = new CustomDialogInput(ExcOrderActivity.this, "订单取消原因", "", 1);
					dialog.show();
					dialog.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
						
						@Override
						public void doOk(String value) {
							thread_ordercancel(value);
						}
						
						@Override
						public void doCancel() {
							
						}
					});	// 点击取消订单
				}
			});
		} else if (order.getStatus().equals("1")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
	
			headico.setImageResource(R.drawable.ico_white_clock);

			btnSubmit.setEnabled(false);
			btnSubmit.setBackgroundResource(R.drawable.btn_gray);
			
		}else if (order.getStatus().equals("2")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
			headico.setImageResource(R.drawable.ico_white_clock);
			btnSubmit.setEnabled(false);
			btnSubmit.setBackgroundResource(R.drawable.btn_gray);
		}else if (order.getStatus().equals("3")) {
			linstate.setBackgroundResource(R.drawable.btn_red);
			
			headico.setImageResource(R.drawable.ico_white_pay);
				
			// The label shows need_pay, the same value thread_pay sends to the server as the
			// amount.
			btnSubmit.setText("付      款    (" + order.getNeed_pay() + "元)");
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundResource(R.drawable.btn_red);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					ExcOrderActivity.this.thread_pay();
				}
			});
		} else if (order.getStatus().equals("4")) {
			linstate.setBackgroundResource(R.drawable.btn_theme);
			
			headico.setImageResource(R.drawable.ico_white_start);
				
			btnSubmit.setText("评      价");
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundResource(R.drawable.btn_theme);
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The comment screen gets the order and coach ids; when the user returns,
					// onResume reloads the order so the new status shows.
					Intent intent = new Intent(ExcOrderActivity.this,
							ExcOrderCommentActivity.class);
					intent.putExtra("orderid",order.getOrderid());
					intent.putExtra("coachid",order.getCoachid());
					startActivity(intent);
					ui.animGo();
				}
			});

		} else if (order.getStatus().equals("5")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
		
			headico.setImageResource(R.drawable.ico_white_finish);
				
			btnSubmit.setEnabled(false);
			btnSubmit.setBackgroundResource(R.drawable.btn_gray);
		} else if (order.getStatus().equals("-1")) {
			linstate.setBackgroundResource(R.drawable.btn_gray);
			headico.setImageResource(R.drawable.ico_white_cancel);
			btnSubmit.setEnabled(false);
			btnSubmit.setBackgroundResource(R.drawable.btn_gray);
		}

	}

	/**
	 * Runs once the coach reply has set coach; fills the masked phone number, the call action and
	 * the avatar.
	 */
	private void loadDataCoachInfo() {
		
		String coach_tell = "";
		try{
			// An 11-character number keeps characters 0–2 and 7–10, e.g. "abcdefghijk" becomes
			// "abc****hijk"; other lengths are shown as they are, and an exception such as a null
			// number leaves the text empty.
			if(coach.getMobile().length()==11){
				coach_tell =  coach.getMobile().substring(0,3)+"****"+coach.getMobile().substring(7);
			}else{
				 coach_tell = coach.getMobile();
			}
		}catch(Exception ex){
			
		}
		TextView tell = (TextView)findViewById(R.id.coach_tell);
		tell.setText(coach_tell);
		
		ImageView callphone=(ImageView)findViewById(R.id.callphoneView);
		callphone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				// Calling is blocked for status "-1" and "4"; any other status asks for
				// confirmation and then dials the unmasked number.
				if(order.getStatus().equals("-1")){
					ui.showAlertWarring("订单已取消不允许呼叫师傅");
				}else if(order.getStatus().equals("4")){
					ui.showAlertWarring("订单已完成不允许呼叫师傅");
				}else{
						CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcOrderActivity.this,"提示","是否确定拨打教练电话？");
					dialogConfirm.show();
					dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface(){

					@Override
					public void doOk() {
						// ACTION_CALL dials directly and needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL);
						 Uri data = Uri.parse("tel:"+coach.getMobile());
						 intent.setData(data);
						 startActivity(intent);
						
					}
					
					@Override
					public void doCancel() {
						
					}
				});
					

				}
			}
		});
		
		final CircleImageView coach_Image =(CircleImageView)findViewById(R.id.coach_ImageCircleView);
		AsyncImageLoader asyn = new AsyncImageLoader();
		System.out.println(coach.getCoach_avatar());
		// The avatar path from the coach record is relative and is joined to the user's resource
		// server.
		String imageUrl = userinfo.getResourceServer()+ coach.getCoach_avatar();
		System.out.println(imageUrl);
		Bitmap bitmap= asyn.loadBitmap(imageUrl, true,new AsyncImageLoader.ImageCallback(){
		@Override
		public void imageLoaded(Bitmap bitmap) {
		coach_Image.setImageBitmap(bitmap);
		}});
		// A bitmap returned at once is set here; otherwise the callback sets it when loading
		// finishes.
		if(bitmap!=null){
			coach_Image.setImageBitmap(bitmap);
		}
		
		coach_Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcOrderActivity.this, ExcCoachActivity.class);
				intent.putExtra("coachid",coach.getCoachid());
				startActivity(intent);
				ui.animGo();	
			}
		});

	}

	private void loadDataFieldInfo() {
		TextView f_address = (TextView) findViewById(R.id.field_address);
		f_address.setText(field.getAddress());
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it handles messages
	 * there; every worker thread puts its response under "result".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String JsonStr = b.get("result").toString();
			
			com.alsazo.jdata.State objState;
			if (msg.what == 1) {
				// A null state means the reply could not be read as a status object, so the raw
				// text is shown; code "1" means success.
				objState = httpJson.get_state(JsonStr);
				if (objState == null) {
					ui.ShowToastSimple(JsonStr);
					return;
				}

				if (objState.getCode().equals("1")) {
					order = httpJson.get_order_info(JsonStr);
					if (order!= null) {
						loadData();
					}else{
						ui.ShowToast("订单详细加载错误");
					}
				}else{
					ui.showAlertWarring("数据读取错误"+objState.getMessage());
				}
			}
			
			// For the coach and field replies, a code other than "1" is dropped without any
			// message.
			if (msg.what == 2) {
				objState = httpJson.get_state(JsonStr);
				if (objState == null) {
					ui.showAlertWarring(JsonStr);
					return;
				}
				
				if (objState.getCode().equals("1")) {
					System.out.println("查询教练详情:" + JsonStr);

					coach = httpJson.get_coach_info(JsonStr);
					loadDataCoachInfo();
				} 
			}

			if (msg.what == 3) {
				objState = httpJson.get_state(JsonStr);
				if (objState == null) {
					ui.showAlertWarring(JsonStr);
					return;
				}
				
				System.out.println("查询场地详情:" + JsonStr);
				if (objState.getCode().equals("1")) {
					System.out.println("查询场地详情:" + JsonStr);
					field = httpJson.get_field_info(JsonStr);
					loadDataFieldInfo();
				} 
			}
			
			// A successful pay request carries the Alipay order string in "data", which is handed
			// to thread_alipay; a parse failure is shown as a payment failure.
			if (msg.what == 4) {
				objState = httpJson.get_state(JsonStr);
				if (objState == null) {
					ui.ShowToastSimple("支付失败,"+JsonStr);
					return;
				}
				if (objState.getCode().equals("1")) {
				
					JSONObject obj;
					try {
						obj = new JSONObject(JsonStr);
						String aliPay_String = obj.get("data").toString();
						thread_alipay(aliPay_String);
					} catch (JSONException e) {
						e.printStackTrace();
						ui.ShowToastSimple("支付失败,"+e.toString());
					}

				} else {
					ui.showAlertWarring(objState.getMessage());
				}
			}
			
			if (msg.what == 5) {
				objState = httpJson.get_state(JsonStr);
				if (objState == null) {
					ui.showAlertWarring("操作失败,"+JsonStr);
					return;
				}
				// After a successful cancel the whole screen is reloaded so the new status and
				// button state show.
				if(objState.getCode().equals("1")){
					ui.ShowToast("订单取消成功");
					InitialView();
				}else{
					ui.showAlertWarring(objState.getMessage());
				}
			}
			
			// PayResult parses the SDK's result string: "9000" is success, "8000" means the result
			// is still being confirmed, and any other status is shown as a failure along with its
			// code.
			if (msg.what == 6) {
				 PayResult payResult = new PayResult(JsonStr);
				 String resultStatus = payResult.getResultStatus();
			
				 if (TextUtils.equals(resultStatus, "9000")) {
				 	ui.ShowToastSimple("订单金额支付成功");
				 } else {
					 if (TextUtils.equals(resultStatus, "8000")) {
						 	ui.ShowToastSimple("支付结果确认中");
						 } else {
							 ui.ShowToastSimple("支付失败" + resultStatus);
						 }
				 }
			}
		}
	};
	
	/**
	 * The progress indicator starts before the thread does, and the thread stops it before
	 * posting, so it covers the whole request.
	 */
	private void thread_getOrder() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String JsonStr = httpPost.order_info(getApplicationContext(), userinfo.getToken(),orderid);
				ui.ProgressStop();

				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("正在加载订单详情");
		thread.start();
	}
	
	private void thread_getcoach() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String JsonStr = httpPost.coach_info(getApplicationContext(),order.getCoachid());
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	private void thread_getfield() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String JsonStr = httpPost.field_info(getApplicationContext(),order.getFieldid());
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 3;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}

	/**
	 * Asks the server to create an Alipay payment for this order, with need_pay as the amount; the
	 * reply goes to message 4, which then starts the actual Alipay payment.
	 */
	private void thread_pay() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String JsonStr = httpPost.order_pay(getApplicationContext(), userinfo.getToken(),order.getOrderid(),"AliPay",order.getNeed_pay()+"","car");
				ui.ProgressStop();

				Message responseMsg = new Message();
				responseMsg.what = 4;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("付款订单正在验证");
		thread.start();
	}
	
	/**
	 * PayTask.pay blocks until the user finishes in the Alipay flow, so it must run off the main
	 * thread; its result string is posted as message 6.
	 */
	private void thread_alipay(String payInfo) {
		final String myInfo = payInfo;
		Thread thread = new Thread() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ExcOrderActivity.this);
                String JsonStr = alipay.pay(myInfo);
				ui.ProgressStop();

				Message responseMsg = new Message();
				responseMsg.what = 6;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("支付中");
		thread.start();
	}
	
	/**
	 * Sends the reason typed in the cancel dialog with the user's token; the reply goes to message
	 * 5, which reloads the screen on success.
	 */
	private void thread_ordercancel(final String reason) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String JsonStr = httpPost.order_cancel(getApplicationContext(), userinfo.getToken(),order.getOrderid(),reason);
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 5;
				Bundle b = new Bundle();
				b.putString("result", JsonStr);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	/**
	 * Both the header and the system back key come here, so they close the screen with the same
	 * transition.
	 */
	private void goBack() {
		this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Reloads the order each time the screen comes to the front, so changes made in screens opened
	 * from here show on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("此方法用来刷新数据", "onResume called.此方法用来刷新数据");
		InitialView();
	}
}
