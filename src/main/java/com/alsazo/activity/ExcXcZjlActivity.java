/*
 * Lets a signed-in user pick a training field, subject, date and time slot, then search for a
 * coach's available lessons near the user's stored location. Click listeners fill the selection
 * fields through radio-list and date dialogs. The search and field-list requests each run on their
 * own worker thread and send the raw response to the handler as a Message. The handler parses it
 * by what code: 1 for the lesson search, 3 for the field list and 2 for an order submission, then
 * updates views or opens the next screen.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogListViewRadio;
import com.alsazo.custom.CustomDialogListViewRadio.ClickListenerInterface;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.ProductSearch;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class ExcXcZjlActivity extends Activity {
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	Coach coach;
	User userinfo;
	String datetimes;
	String date;
	String time;
	/**
	 * Subject code sent to the server; subjectint is the list index of the same choice, passed
	 * back to the dialog so it opens on the current selection.
	 */
	String subject = "2";
	int subjectint=0;
	/**
	 * Index of the chosen time slot in Dic.time(); the matching code lives in time, which stays
	 * null until the user picks a slot.
	 */
	int timeint = 0;
	
	Resources res = null;
	RelativeLayout relLoction;
	RelativeLayout relField;
	RelativeLayout relSubject;
	RelativeLayout relDate;
	RelativeLayout relTime;
	
	
	TextView xc_address;
	TextView xc_subject;
	TextView xc_date_year;
	TextView xc_date_month;
	TextView xc_date_day;
	TextView xc_time;
	TextView xc_field;
	/**
	 * Id of the chosen field, set first from the default field and then by the field dialog;
	 * fieldint keeps the chosen list index for the dialog.
	 */
	String fieldid;
	int fieldint = 0;
	
	
	/**
	 * Moved forward one day in onCreate, so the date labels and the picker start at tomorrow.
	 * Picking a date never writes back to it.
	 */
	Calendar calendar = Calendar.getInstance();
	String pattern = "00"; 
	/**
	 * The pattern "00" pads to two digits, so month 3 shows as "03" and the date codes keep a
	 * fixed width.
	 */
	DecimalFormat df = new DecimalFormat(pattern);
	
	boolean[] itemsCheck;
	
	List<ProductSearch> product;
	List<Field> field_list;
	
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views that the worker threads must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();// 取得后台返回的消息
			State state = httpJson.get_state(result);
			// A response with no parsable state is shown as raw text instead of being treated as a
			// result.
			if (state == null) {
				ui.ShowToastSimple(result);
			} else {
				if (msg.what == 1) {//教练课时查询
					if (state.getCode().equals("1")) {
						System.out.println(result);
						product = httpJson.get_productsearch_list(result);
						// Opens the product screen only when at least one lesson came back; it
						// passes the full JSON and the search parameters so that screen can parse
						// the lessons and reuse the inputs.
						if(product.size()>0){
							Intent intent = new Intent(ExcXcZjlActivity.this, ExcXcZjlProductActivity.class);
							intent.putExtra("json", result);
							intent.putExtra("date", datetimes);
							intent.putExtra("fieldid", fieldid);
							intent.putExtra("subject", subject);
							startActivity(intent);
							ui.animGo();
					    }else{
					    	ui.showAlertWarring("暂无查询到教学课时");
					    }
					} else {
						ui.showAlertWarring("查询失败,"+state.getMessage());
					}
				}
				
				// Selects the first field as the default so a fieldid exists before the user opens
				// the field dialog. An empty list leaves the label and fieldid unchanged.
				if (msg.what == 3 && state.getCode().equals("1")) {//场地列表，默认第一个
					field_list = httpJson.get_field_list(result);
					if (field_list.size() > 0) {
						xc_field.setText(field_list.get(0).getField_name());
						fieldid = field_list.get(0).getFieldid();
					}
				}
				
				// Handles an order submission. Nothing in this class sends what 2.
				if (msg.what == 2) {//约教约练
					System.out.println("提交约练抢单:"+result);
					if (state.getCode().equals("1")) {
						ui.ShowToast("约练订单提交成功,等待教练抢单");
						Intent intent = new Intent(ExcXcZjlActivity.this, ExcXcnotesActivity.class);
						startActivity(intent);
						ui.animGo();
					} else {
						ui.showAlertWarring(state.getMessage());
					}
				}
				
			}
		}
	};
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			SysApplication.getInstance().addActivity(this);
			// Must come before setContentView, because Android rejects window features requested
			// after content is added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Activity标题栏
			setContentView(R.layout.activity_exc_xc_zjl);
			userinfo = xtcs.getUserinfo(getApplicationContext());//获取用户信息
			coach = (Coach) getIntent().getSerializableExtra("coach");//获取已选中教练信息
			
			calendar.add(Calendar.DAY_OF_MONTH, 1);//默认日期从明天开始
			
			// Runs last, because the views read userinfo and the already shifted calendar.
			InitialView();
		}
	 
	 @SuppressLint("NewApi") private void InitialView(){
		res = getResources();
		initiBar();//初始化导航
        
		relLoction = (RelativeLayout)findViewById(R.id.RelLoction);
		
		xc_address = (TextView)findViewById(R.id.xc_address_view);
		xc_address.setText(userinfo.getLocationaddress());
		
		relField = (RelativeLayout)findViewById(R.id.RelField);
		xc_field = (TextView)findViewById(R.id.xc_field_view);
		relField.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Does nothing until the field list has loaded, so the dialog never opens with no
				// items.
				if (field_list == null || field_list.size() == 0) return;
				String[] itemsField = new String[field_list.size()];
				for (int i = 0; i < itemsField.length; i++) itemsField[i] = field_list.get(i).getField_name();
				final CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcXcZjlActivity.this, itemsField, fieldint);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
		            public void doOk(int postion) {
		                xc_field.setText(field_list.get(postion).getField_name());
		                fieldid = field_list.get(postion).getFieldid();
		                fieldint = postion;
		            }
		        });
			}
		});
		
		//选择科目
		relSubject = (RelativeLayout) findViewById(R.id.RelSubject);
		xc_subject = (TextView) findViewById(R.id.xc_subject_view);
		// Shows the label for the default subject code "2" before any choice is made.
		xc_subject.setText(Dic.SubjectName(subject));
		relSubject.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				final CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcXcZjlActivity.this, Dic.list2Items(Dic.subject()), subjectint);  
				dialog.show();  
				dialog.setClicklistener(new ClickListenerInterface() {  
		            public void doOk(int postion) { 
		                xc_subject.setText(Dic.SubjectName(postion));
		                subject = Dic.SubjectCode(postion);
		                subjectint = postion;
		            } 
		        }); 
			}
		});
		
		//选择日期
		relDate = (RelativeLayout)findViewById(R.id.RelDate);
		relDate.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				showDialogDatePicker();
			}
		});
		xc_date_year = (TextView) findViewById(R.id.xc_date_year_view);
		xc_date_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		xc_date_month = (TextView) findViewById(R.id.xc_date_month_view);
		// Calendar months start at 0, hence the +1 before padding.
		xc_date_month.setText(String.valueOf(df.format(calendar.get(Calendar.MONTH)+1)));
		xc_date_day = (TextView) findViewById(R.id.xc_date_day_view);
		xc_date_day.setText(String.valueOf(df.format(calendar.get(Calendar.DAY_OF_MONTH))));
		
		//选择时间
		relTime = (RelativeLayout)findViewById(R.id.RelTime);
		xc_time = (TextView) findViewById(R.id.xc_time_view);
		relTime.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				final CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcXcZjlActivity.this, Dic.list2Items(Dic.time()), timeint);  
				dialog.show();  
				dialog.setClicklistener(new ClickListenerInterface() {  
		            public void doOk(int postion) { 
		                xc_time.setText(Dic.timeName(postion));
		                time = Dic.timeCode(postion);
		                timeint = postion;
		            } 
		        }); 
			}
		});
		
		//查询
		Button btnSearch = (Button)findViewById(R.id.btnSearchView);
		btnSearch.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				thread_search();
			}
		});
		
		// Starts the field request once the views exist, because the handler writes into xc_field.
		thread_getfield();
	}

	 
	 
	private void initiBar(){
		//设置顶部导航
		View top_use_bar = findViewById(R.id.top_use_bar);//top_use_bar是include标签中top bar的布局文件在layout中的id
		//导航条标题文字
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_xczjl);
		//导航条返回按钮
		ImageButton head_logo = (ImageButton) top_use_bar.findViewById(R.id.head_logo);//head_logo是top bar里返回图标对应控件在top bar布局文件中的id
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);//Lin_head_logo是top bar里返回图标对应布局文件中layout的id
		lin_head_logo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();	
			}
		});
	}
	
	/**
	* 实例化一个日期选择对话框，并设置默认选择的日期、日期改变监听器，
	*/
	private void showDialogDatePicker() {
		// Starts from the calendar date, which is tomorrow, not from the last picked date.
		Dialog datePickerDialog = new DatePickerDialog(ExcXcZjlActivity.this,
			new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				// 把选定的日期显示出来
				xc_date_year.setText(new StringBuilder().append(year).toString());
				xc_date_month.setText(new StringBuilder().append(df.format(monthOfYear+1)).toString());
				xc_date_day.setText(new StringBuilder().append(df.format(dayOfMonth)).toString());

				//日期拼接
				date = xc_date_year.getText().toString().substring(2) + xc_date_month.getText().toString() + xc_date_day.getText().toString() + time;
			}
		},
		calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
	private void thread_search() {
		// Guards the split below, which would fail on a null time.
		if(time==null){
			ui.showAlertWarring("请选择时段");
		}else{
			Thread thread = new Thread(){		
				@Override
				public void run() {
					Message responseMsg = new Message();
					
					// Builds a date code from the last two year characters, the padded month and
					// the padded day.
					date = xc_date_year.getText().toString().substring(2) + xc_date_month.getText().toString() + xc_date_day.getText().toString();
					//时段拼接处理
					String[] times = time.split("-");
					datetimes="";
					for (int i=0; i<times.length; i++){
						System.out.println(times[i]);
						datetimes = datetimes + "-" + date + times[i];
					}
					if(!datetimes.equals("")){
						//去除第一个"-"
						datetimes = datetimes.substring(1, datetimes.length() );
					}
					
					//提交查询请求
					String result = httpPost.xc_zjl(getApplicationContext(), userinfo.getToken(), null,String.valueOf(userinfo.getLatitude()),String.valueOf(userinfo.getLongitude()),datetimes,subject);
					ui.ProgressStop();	
					// Marks this as the lesson-search result for the handler.
					responseMsg.what = 1;
					
					Bundle b = new Bundle();
					b.putString("result", result);
					responseMsg.setData(b);
					//传递消息给Handle，让Handle帮助我们更新UI
					handler.sendMessage(responseMsg);
				}
			};
			// The progress indicator is started before the thread starts, so the thread's
			// ProgressStop cannot run first.
			ui.ProgressStart("正在匹配教练");
			thread.start();
		}
	}
	
	private void thread_getfield() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message responseMsg = new Message();
				// Fetches the fields near the user's stored position. The handler reads only code
				// "1" responses for what 3.
				String result = httpPost.field_list(getApplicationContext(), userinfo.getToken(),String.valueOf(userinfo.getLatitude()),String.valueOf(userinfo.getLongitude()));
				ui.ProgressStop();
				responseMsg.what = 3;
				Bundle b = new Bundle();
				b.putString("result", result);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		// Runs during InitialView, so the screen shows this progress message while it first loads.
		ui.ProgressStart("加载教练场地列表");
		thread.start();

	}
	
	private void goBack(){
		 this.finish();
		 // Plays the back transition after finish so it applies to this closing activity.
		 ui.animBack();
	}

	 
	 @Override
	 public void onBackPressed() {
		 // Routes the system back key through goBack so it matches the header back button.
		 goBack();
	 }
}
