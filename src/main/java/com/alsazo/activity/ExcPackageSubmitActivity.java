/*
 * Shows a driving-school package's details, lets the user pick a coach, then runs a three-step
 * purchase: create the package order, request payment info for that order, and hand that info to
 * the Alipay SDK. Each step runs on its own worker thread and posts its raw response to the
 * handler as message 1, 2 or 3. The handler parses each response and starts the next step, so the
 * steps run strictly in that order. The state they share is the coach list passed in as JSON, the
 * chosen coachId, and orderid and needpay, which step one sets for step two.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Map_profile_coach;
import com.alsazo.jdata.Package_buy;
import com.alsazo.jdata.PayResult;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcPackageSubmitActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_package_submit);	
		// userinfo supplies the token sent with both server calls.
		userinfo = xtcs.getUserinfo(getApplicationContext());
        info = (com.alsazo.jdata.Package) getIntent().getSerializableExtra("package");
        result = getIntent().getStringExtra("result");
        // The same "result" JSON is also forwarded unchanged to the coach search screen, which
        // parses it again.
        list=httpJson.get_map_profile_coach(result); 
        // With no coaches parsed only a warning appears: InitialView never runs, so no texts or
        // click listeners are bound, though the back key still finishes through onBackPressed.
        if(list.size()==0){
          ui.showAlertWarring("数据解析失败");
        }else{
        	items= new String[list.size()];
        	for(int i=0;i<list.size();i++){
        		items[i]=list.get(i).getCoach_name();
        	}
        	InitialView();
        }
	}
	
	/**
	 * 初始化界面
	 */
	private void  InitialView(){
		initiBar();//初始化上部导航
		TextView name=(TextView)findViewById(R.id.submit_name_view);
		name.setText(info.getPackage_name());
		TextView  fybh=(TextView)findViewById(R.id.submit_fybh_view);
		TextView  amount=(TextView)findViewById(R.id.submit_amount_view);
		// The package id picks the description: "1" covers all four subjects with unlimited hours,
		// "2" covers fees only and is paid after learning, and any other id is training for
		// getSubject_num hours.
		if(info.getPackageid().equals("1")){
			fybh.setText("科目一、科目二、科目三、科目四");
			amount.setText("不限制学时(45分钟/课时)");
		}else if(info.getPackageid().equals("2")){
			fybh.setText("资料费、办证费、考试费(不含培训费)");
			amount.setText("先学车后付款");
		}else{
			fybh.setText("指定课时的培训费");
			amount.setText("先学车后付款("+info.getSubject_num()+"课时)");
		}
		TextView pay=(TextView)findViewById(R.id.submit_pay_view);
		pay.setText(info.getTotal_price()+"元");
		coachname=(TextView)findViewById(R.id.submit_coachname_view);
		RelativeLayout relcoach =(RelativeLayout)findViewById(R.id.RelCoach);
		relcoach.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcPackageSubmitActivity.this, ExcSearchCoachActivity.class);
				intent.putExtra("result", result);
				intent.putExtra("select", "1");
				// onActivityResult ignores request code 0, so any RESULT_OK return is taken as a
				// coach choice.
				startActivityForResult(intent,0);	
				ui.animGo();
			}		
		});
	
		Button submit = (Button) findViewById(R.id.submitView);  
		submit.setOnClickListener(new View.OnClickListener() {  
		    @Override  
		    public void onClick(View arg0) {  
		    	// Only packages with need_bind "1" demand a coach; for other packages coachId may
		    	// still be null and is sent as it is.
		    	if(info.getNeed_bind().equals("1")){
		    		if(coachId==null){
			    		ui.showAlertWarring("请选择教练");
			    	}else{
						thread_submit();
			    	}
		    	}else{
		    		thread_submit();
		    	}
		    }  
		});  		
	} 
	
	/**
	 * 初始化页面的上部导航栏
	 */
	private void  initiBar(){
		View top_use_bar = findViewById(R.id.top_use_bar);
		((TextView)top_use_bar.findViewById(R.id.head_text)).setText(R.string.title_package);	
		ImageButton button=(ImageButton)top_use_bar.findViewById(R.id.head_logo);
		LinearLayout Lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		Lin_head_logo.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	private void  thread_submit(){
		Thread thread = new Thread() {
			@Override
			public void run(){					
				// The network call runs off the UI thread; the handler was created with the
				// activity on the main thread, so its messages are handled there.
				String response=httpPost.package_buy(getApplicationContext(), userinfo.getToken(), info.getPackageid(), coachId);				
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);	
			}
		};	
        // Progress is shown before the thread starts, and each worker stops it before posting its
        // message.
        ui.ProgressStart("支付中...");
		thread.start();
	}
	
	//支付跳转线程
	private void  thread_pay(){
		Thread thread = new Thread() {
			@Override
			public void run(){					
				// orderid and needpay are the values stored by the handler when it processed
				// message 1.
				String response=httpPost.order_pay(getApplicationContext(), userinfo.getToken(), orderid, "AliPay", needpay,"package");				
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);	
			}
		};	
        ui.ProgressStart("付款订单正在验证");
		thread.start();
	}

	/**
	 * 调用支付宝支付接口
	 */
	private void  thread_alipay(final String  payInfo){
		Thread thread = new Thread() {
			@Override
			public void run(){					
				PayTask alipay = new PayTask(ExcPackageSubmitActivity.this);
				// pay blocks until the Alipay flow returns its result string, which is why it runs
				// on a worker thread.
				String response = alipay.pay(payInfo);		
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 3;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);	
			}
		};	
        ui.ProgressStart("支付中");
		thread.start();
	} 

	
	
	
	//数据更新
	private Handler handler=new Handler(){  
		@Override  
		public void handleMessage(Message message){  
			super.handleMessage(message);  
			// All three message types carry their response under the "result" key.
			String result=message.getData().get("result").toString();
			if(message.what==1){
				System.out.println("学车套餐购买:"+result);
				State state=httpJson.get_state(result);
				if(state==null){
					ui.ShowToastSimple(result);
				}else{
					if(state.getCode().equals("1")){			
						Package_buy  info=httpJson.get_package_buy(result);
						if(info!=null){
							orderid=info.getOrderid();
							// need_pay is turned into a string by concatenation so it can be
							// passed to order_pay.
							needpay=info.getNeed_pay()+"";
							thread_pay();
						}else{
							ui.ShowToastSimple("学车套餐购买失败");
						}
					}else{
						ui.showAlertWarring(state.getMessage());
					}	
				}
		    }  
			
			if(message.what==2){
				State state=httpJson.get_state(result);
				if(state==null){
					ui.ShowToastSimple(result);
				}else{
					if(state.getCode().equals("1")){
						// The "data" member of the response becomes the Alipay order string; if
						// parsing fails the exception is caught and the flow stops, with progress
						// already hidden.
						try {
							JSONObject data = new JSONObject(result);
							String data2=data.get("data").toString();
							thread_alipay(data2);
							
						} catch (JSONException e) {
						}
					}else{
						ui.showAlertWarring(state.getMessage());
					}	
				}
		    }  
			
			if(message.what==3){
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				ui.ShowToastSimple("操作完成");
				// Following the toasts, "9000" means paid, "8000" means still being confirmed, and
				// any other status means failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					ui.ShowToastSimple("订单金额支付成功");
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						ui.ShowToastSimple("支付结果确认中");
					} else {
						ui.ShowToastSimple("支付失败");
					}
				}
				// Rebinds the texts and listeners on the same views; coachId and the shown coach
				// name are kept.
				InitialView();
		    }  
		}  
	};  
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled return keeps the previous choice; missing extras throw and are caught, which
		// shows a warning.
		if(resultCode==RESULT_OK){
			try{
				coachId=data.getExtras().getString("coachid"); 
				coachname.setText(data.getExtras().getString("coachname") );
			}catch(Exception e){
				ui.showAlertWarring("未选择成功，请重新选择教练！");
			}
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
	
	User userinfo;
	com.alsazo.jdata.Package info ;
	TextView  coachname;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	List<Map_profile_coach> list=null;
	String [] items=null;
	String result;
	String orderid;
	String needpay;
	String coachId;
}
