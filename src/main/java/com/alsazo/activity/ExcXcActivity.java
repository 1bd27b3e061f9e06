/*
 * Lets the user pick a subject, a training field and a date for practice with a coach passed in
 * the intent, then searches that coach's products. On create it shows the coach's name and avatar,
 * sets the default date to tomorrow and starts a background request for the coach's fields. Each
 * background thread posts its response to the shared handler with a what code (1 for the product
 * search, 2 for the field list), and the handler parses the state and acts on it. A code 3
 * response opens the notes screen on success or the login screen on 422. The dialogs write the
 * chosen subject, field and date into fields that the search later reads.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogListViewRadio;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Coach_field;
import com.alsazo.jdata.Product;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class ExcXcActivity extends Activity {
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo;
	
	String user,pass;
	Coach coach;
	List<Coach_field> list_coach_field;
	List<Product> list_product;

	/**
	 * subject is the code sent with the search and subjectint is the position preselected in the
	 * subject dialog; doOk updates both together.
	 */
	String subject="2";
	int subjectint=0;
	TextView xc_subject;
	RelativeLayout relSubject;
	
	/**
	 * fieldid, fieldname and fieldint keep these initial values until loadData copies in the first
	 * field from the server list.
	 */
	String fieldid="0";
	String fieldname="";
	int fieldint=0;
	TextView xc_field;
	RelativeLayout relField;
	/**
	 * Stays null when the coach's field list comes back empty.
	 */
	String[] itemsField=null;
	
	Resources res=null;
	TextView xc_date_year,xc_date_month,xc_date_day;
	RelativeLayout relDate;
	Calendar calendar = Calendar.getInstance(); 
	
	String date;
	
	//数字格式化
	String pattern="00"; 
    /**
     * The "00" pattern pads month and day to two digits, so 3 becomes "03" and the date string
     * keeps a fixed width.
     */
    DecimalFormat df=new DecimalFormat(pattern);
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏  
        setContentView(R.layout.activity_exc_xc);
        userinfo = xtcs.getUserinfo(getApplicationContext());
        
        coach = (Coach) this.getIntent().getSerializableExtra("coach");
        // Moves the default date to tomorrow. Calendar rolls over the month and year, so December
        // 31 becomes January 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        
        InitialView();
    }

	private void InitialView() {
		res = getResources();
		
        initiBar();
        
        //教练
        TextView txtCoachName = (TextView) findViewById(R.id.txtCoachNameView);
        txtCoachName.setText(coach.getCoach_name());
        //头像
        final CircleImageView coach_Image = (CircleImageView)findViewById(R.id.coach_ImageCircleView);
    	AsyncImageLoader asyn = new AsyncImageLoader();
    	// The avatar URL is the user's resource server prefix joined directly to the coach's
    	// avatar path.
    	String imageUrl = new StringBuilder().append(userinfo.getResourceServer()).append(coach.getCoach_avatar()).toString();
    	Bitmap bitmap = asyn.loadBitmap(imageUrl, true,new AsyncImageLoader.ImageCallback() {
			@Override
    		public void imageLoaded(Bitmap bitmap) {
				coach_Image.setImageBitmap(bitmap);
    		}
    	});
    	// When loadBitmap returns a bitmap at once it is set here; otherwise the callback above
    	// sets it once loading finishes.
    	if (bitmap!=null) {coach_Image.setImageBitmap(bitmap);}
    	
    	//场地科目
    	relField = (RelativeLayout)findViewById(R.id.RelField);
    	relSubject = (RelativeLayout)findViewById(R.id.RelSubject);
    	
    	xc_subject = (TextView)findViewById(R.id.xc_subject_view);
    	xc_subject.setText(Dic.SubjectName(0));
    	relSubject.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			
    			
    			CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcXcActivity.this,Dic.list2Items(Dic.subject()),subjectint);
    			dialog.show();
    			dialog.setClicklistener(new CustomDialogListViewRadio.ClickListenerInterface() {
    			        @Override
    			        public void doOk(int postion) {
    			        	xc_subject.setText(Dic.SubjectName(postion));
    			        	// The same position is mapped through Dic for both the shown name and
    			        	// the submitted code, which keeps them in step.
    			        	subject = Dic.SubjectCode(postion);
    			        	subjectint=postion;
    			        }
    			});
    			
			}
    	});
    	
    	//日期
    	relDate = (RelativeLayout)findViewById(R.id.RelDate);
    	relDate.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
				showDialogDatePicker();
			}
    	});
    	xc_date_year = (TextView)findViewById(R.id.xc_date_year_view);
    	xc_date_year.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
    	xc_date_month = (TextView)findViewById(R.id.xc_date_month_view);
    	// Calendar.MONTH is zero-based, so 1 is added: a MONTH of 0 (January) shows as "01".
    	xc_date_month.setText(new StringBuilder().append(df.format(calendar.get(Calendar.MONTH)+1)).toString());
    	xc_date_day = (TextView)findViewById(R.id.xc_date_day_view);
    	xc_date_day.setText(new StringBuilder().append(df.format(calendar.get(Calendar.DAY_OF_MONTH))).toString());
    	
    	//查询按钮
        Button btnSearch = (Button) findViewById(R.id.btnSearchView);
        btnSearch.setOnClickListener(new View.OnClickListener() {
        	@Override
    		public void onClick(View arg0) {
    			thread_searchProduct();
			}
        });
        
        // Runs after relField and the other views are looked up, because loadData uses relField
        // when the response arrives.
        thread_findfield();
    }

    private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_title = (TextView)top_use_bar.findViewById(R.id.head_text);
		head_title.setText(R.string.title_xc);
		//默认左上角为返回键
		ImageButton button = (ImageButton)top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
            	goBack();
			}
    	});
	}
    
    // 子线程请求的结果通过handler返回到主线程处理
    private Handler handler = new Handler(){
    	
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg); 
                
                String response = msg.getData().get("result").toString();
                System.out.println(response);
                
                com.alsazo.jdata.State state = httpJson.get_state(response);
                // When get_state returns null, the raw response is shown as a toast and none of
                // the what codes is handled.
                if(state==null){
                	ui.ShowToastSimple(response);
                }else{
                	// Only code "1" together with a non-empty product list opens the product
                	// screen. An empty list or any other code shows the server's message.
                	if(msg.what == 1){
                		if(state.getCode().equals("1")){
                			list_product = httpJson.get_productcoach_list(response);
                			if(list_product.size()>0){
	                			Intent intent = new Intent(ExcXcActivity.this, ExcXcProductActivity.class);
	                    		// Forwards the full response JSON along with the current
	                    		// selections and the date that the search thread built.
	                    		intent.putExtra("json",response);
	                    		intent.putExtra("subject", subject);
	                    		intent.putExtra("fieldid", fieldid);
	                    		intent.putExtra("fieldname", fieldname);
	                    		intent.putExtra("coachid", coach.getCoachid());
	                    		intent.putExtra("coachname", coach.getCoach_name());
	                    		intent.putExtra("date", date);
	                    		startActivity(intent);
	                			ui.animGo();
                			}else{
                				ui.showAlertWarring(state.getMessage());
                			}
                			
                		}else{
                			ui.showAlertWarring(state.getMessage());
                		}
                	}
                	
                	if(msg.what == 2){
                		if(state.getCode().equals("1")){
                			list_coach_field = httpJson.get_coach_field(response);
                			loadData();
                		}else{
                			ui.showAlertWarring(state.getMessage());
                		}
                	}
                	
                	if(msg.what == 3){
                		if(state.getCode().equals("1")){
                			
                			ui.ShowToast("约练订单提交成功");
                			Intent intent = new Intent(ExcXcActivity.this, ExcXcnotesActivity.class);
                			startActivity(intent);
                			ExcXcActivity.this.finish();
                			ui.animGo();
                			
                		}else if(state.getCode().equals("422")){
                			ui.ShowToastSimple("登录信息失效,请重新登录");
                			Intent intent = new Intent(ExcXcActivity.this, LoginActivity.class);
               			    startActivity(intent);
               			    ui.animGo();
               			    ExcXcActivity.this.finish();
                		}else{
                			ui.showAlertWarring(state.getMessage());
                		}
                	}
                	
                	
                }
        	        	
        }
    };
    
    //查询约练产品
    private void thread_searchProduct(){
    	Thread thread=new Thread(){
            @Override
            public void run() {
            	
            	// The date is the last two digits of the year followed by the padded month and
            	// day: 2024, "03" and "07" give "240307".
            	date =  new StringBuilder().append(xc_date_year.getText().toString().substring(2)).append(xc_date_month.getText().toString()).append(xc_date_day.getText().toString()).toString();
            	System.out.println("date:"+date);
            	String datetimes = "";
            	List<Dic> times = Dic.time();
            	// Appends one entry per Dic.time() slot, each being the date followed by the
            	// slot's code, with "-" before each. For example, slot codes 08 and 09 give
            	// "-24030708-24030709".
            	for(int i=0;i<times.size();i++){
            		datetimes = datetimes + "-" + date + times.get(i).getCode();
            	}
            	// Strips the leading "-", leaving "24030708-24030709". When Dic.time() is empty
            	// the string stays "" and nothing is stripped.
            	if(!datetimes.equals("")){ datetimes = datetimes.substring(1,datetimes.length()); }
            	
            	String response = httpPost.coach_product(getApplicationContext(),coach.getCoachid(),datetimes,subject);
                                
            	// The progress indicator is stopped before the result is posted, so it also closes
            	// when the request returns an error message.
            	ui.ProgressStop();
                Message responseMsg = new Message();
                responseMsg.what = 1;
                Bundle b = new Bundle();
                b.putString("result", response);
                responseMsg.setData(b);                 
                handler.sendMessage(responseMsg);
            }
        };
        // The indicator is started before the thread, so it is already visible while the request
        // runs.
        ui.ProgressStart("加载中");
        thread.start();
    }
    
    //查询教练专注场地
    private void thread_findfield(){
    	Thread thread_findfield = new Thread(){
            @Override
            public void run() {
            	// The handler reads this coach_info response with get_coach_field, under what code
            	// 2.
            	String response = httpPost.coach_info(getApplicationContext(),coach.getCoachid());
                                
            	ui.ProgressStop();
                Message responseMsg = new Message();
                responseMsg.what = 2;
                Bundle b = new Bundle();
                b.putString("result", response);
                responseMsg.setData(b);                 
                handler.sendMessage(responseMsg);
            }
        };
        
        ui.ProgressStart("加载中");
        thread_findfield.start();
    }
    
	private void loadData(){
		xc_field = (TextView)findViewById(R.id.xc_field_view);
		// With an empty list, the field label, fieldid, fieldname and itemsField keep their
		// earlier values.
		if(list_coach_field.size()>0){
			
			xc_field.setText(list_coach_field.get(0).getField_name());
			fieldid = list_coach_field.get(0).getFieldid();
			fieldname = list_coach_field.get(0).getField_name();
			itemsField = new String[list_coach_field.size()];
    		for(int i=0;i<list_coach_field.size();i++){
    			itemsField[i] = list_coach_field.get(i).getField_name(); 
    		}
		}
		
		// The field row gets its listener only here, after the list arrives, so taps on it before
		// then do nothing.
		relField.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			
    			CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcXcActivity.this,itemsField,fieldint);
    			dialog.show();
    			dialog.setClicklistener(new CustomDialogListViewRadio.ClickListenerInterface() {
    			        @Override
    			        public void doOk(int postion) {
    			        	// postion indexes list_coach_field directly, because itemsField was
    			        	// built from that list in the same order.
    			        	fieldid = list_coach_field.get(postion).getFieldid();
    						fieldname = list_coach_field.get(postion).getField_name();
    			        	xc_field.setText(list_coach_field.get(postion).getField_name());
    			        	fieldint=postion;
    			        }
    			});
    			
			}
    	});
    	
	}
	
	//显示日期选择框
    private void showDialogDatePicker() {
    	DatePickerDialog dialog = new DatePickerDialog(this,
    			new DatePickerDialog.OnDateSetListener() {
    		
    		@Override
    		public void onDateSet(DatePicker datepicker, int year, int month, int day) {
    			calendar.set(year, month, day); // 再次打开时显示所选日期
    			xc_date_year.setText(new StringBuilder().append(year).toString());
            	// The picker's month is zero-based like Calendar's, so it is padded after adding
            	// 1.
            	xc_date_month.setText(new StringBuilder().append(df.format(month + 1)).toString());
            	xc_date_day.setText(new StringBuilder().append(df.format(day)).toString());
            	// The search thread rebuilds date from the three text views, so the value set here
            	// is replaced when a search runs.
            	date = new StringBuilder().append(xc_date_year.getText().toString().substring(2, 2)).append(xc_date_month.getText().toString()).append(xc_date_day.getText().toString()).toString();
    		}
    	}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    	dialog.show();

    }

	/*
	 * 返回键
	 */
	private void goBack() {
		// Shared by the top bar's back area and onBackPressed, so both close the screen with the
		// same back animation.
		this.finish();
        ui.animBack();
    }
    
    /*
	 * 点击返回键
	 */
	@Override
	public void onBackPressed(){
		goBack();
	}
    
}
