/*
 * Confirms and pays for a booking with a coach. onCreate reads the coach, field, user and price
 * extras, and pageType picks the price block. "btn_package" or "btn_singupPackage" hides the
 * subject and peilian blocks and copies the package price into both totals. "btn_subject2" or
 * "btn_subject3" hides the package and peilian blocks, and any other value shows only peilian,
 * priced per hour. Slots returned to onActivityResult fill shiduanList, and a day picker within
 * seven days of today filters them into selectedDayShiduans and recomputes the totals.
 * submitOrder, payOrder and verifyOrderAndPay each show progress, then start a worker thread
 * holding this activity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.xueche.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class ExcOrderConfirmActivity extends Activity {
	String coachId;
	String fieldId;
	User currentUser;
	// 进度条对话框
	UIHelper progressHelper = new UIHelper(ExcOrderConfirmActivity.this);
	// 定义时间日期格式
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	// 开始日期默认为当前
	private final Date today = new Date();
	// 选中正在操作的当前日期
	Date selectedDate;
	// 日历计算实例
	Calendar calendar = new GregorianCalendar();
	// 加上的天数,一周7天的时差
	int addedDays = 0;
	//日期视图
	TextView dayView;
	//时段总数视图
	TextView shiduanTotalView;
	//当前价格
	TextView totalPriceView;
	//所有价格
	TextView allTotalPriceView;
	//陪练单价
	TextView peilianPriceView;
	//陪练数量
	TextView peilianCountView;
	//陪练共值
	TextView peilianTotalView;
	//时段列表
	ListView shiduanListView;
	// 时段列表
	List shiduanList = new ArrayList();
	//当前时段列表
	List selectedDayShiduans  = new ArrayList();
	//陪练数
	int peilianCount = 0;
	//陪练价格
	double peilianPrice = 0;
	//页面传递过来的类型
	String pageType;
	
	Handler handler = new OrderHandler(this);
	
	//下单按钮
	Button confirmButton;
	
	// 时段列表适配器
	private TimeSlotAdapter timeSlotAdapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加入到堆栈中
		SysApplication.getInstance().addActivity(this);

		// 设置页面没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must follow the no-title request, because Android accepts window features only before
		// the content view is set.
		setContentView(R.layout.activity_exc_order_confirm);

		// 获取上一个页面传递过来的参数
		Intent intent = getIntent();
		// 获取教练Id
		coachId = intent.getStringExtra("coachid");
		// 获取场地Id
		fieldId = intent.getStringExtra("fieldid");
		
		// 显示用户信息
		TextView usernameView = (TextView) this
				.findViewById(R.id.usernameView);
		usernameView.setText(intent.getStringExtra("user_name"));

		TextView userMobileWiew = (TextView) this
				.findViewById(R.id.userMobileWiew);
		userMobileWiew.setText(intent.getStringExtra("user_mobile"));
		
		TextView fieldView = (TextView) this
				.findViewById(R.id.fieldView);
		if(intent.getStringExtra("coach_field") != null){
			fieldView.setText(intent.getStringExtra("coach_field"));
		}
		
		TextView coachNameView = (TextView) this
				.findViewById(R.id.coachNameView);
		if(intent.getStringExtra("coach_name") != null){
			coachNameView.setText(intent.getStringExtra("coach_name"));
		}
		
		//显示付款信息
		this.totalPriceView = (TextView) this
				.findViewById(R.id.totalPreceView);
		this.allTotalPriceView = (TextView) this
				.findViewById(R.id.allTotlePriceView);
		this.shiduanListView = (ListView) this
				.findViewById(R.id.shiduanListView);
		this.shiduanTotalView = (TextView) this
				.findViewById(R.id.shiduanTotalView);
		
		currentUser = xtcs.getUserinfo(getApplicationContext());
		
		//显示陪练信息
		this.peilianCountView = (TextView) this
				.findViewById(R.id.tv_peilian_count);
		this.peilianTotalView = (TextView) this
				.findViewById(R.id.tv_peilian_total);
		this.peilianPriceView = (TextView) this
				.findViewById(R.id.tv_peilian_price);
		
		
		pageType = intent.getStringExtra("pageType");
		
		// The three branches are exclusive, and only the last one parses peilian_price.
		if(pageType.equals("btn_package") || pageType.equals("btn_singupPackage")){
			hideSubjectViews();
			
			TextView packagePriceView = (TextView) this
					.findViewById(R.id.packagePriceView);
			if(intent.getStringExtra("packagePrice") != null){
				
				packagePriceView.setText("￥:"+intent.getStringExtra("packagePrice"));
			}
			
			// The totals copy the package price text exactly as shown, including its "￥:" prefix.
			// When packagePrice is absent, they copy whatever text the layout gave that view.
			this.totalPriceView.setText(packagePriceView.getText().toString());
			this.allTotalPriceView.setText(totalPriceView.getText());
			
		}else if(pageType.equals("btn_subject2") || pageType.equals("btn_subject3") ){
			hidePackageViews();
		}else{
			setupPeilianViews();
		}
		
		((TextView) this
				.findViewById(R.id.onAddShiDuan)).setOnClickListener(new AddShiDuanClickListener(this));

		confirmButton = (Button) this
				.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new ConfirmOrderClickListener(this));
		
		// Runs last, after the total views are found. It sets up the top bar and the slot adapter
		// and shows today's date.
		this.initDayView();

	}
	
	/**
	 * 付款并下单
	 * @param orderNo
	 */
	final void payOrder(String orderNo){
		// The progress display is started before thread.start, so it is showing before PayThread
		// begins its work with the order number.
		Thread thread = new PayThread(ExcOrderConfirmActivity.this,orderNo);
		this.progressHelper.ProgressStart("支付中");
		thread.start();
	}
	
	/**
	 * 验证用户付款是否成功
	 * @param trade_no
	 * @param mobilePayType
	 */
	final void verifyOrderAndPay(String trade_no,String mobilePayType){
		// Same pattern as payOrder, with the trade number and mobile pay type handed to
		// VerifyOrderPayThread.
		Thread thread = new VerifyOrderPayThread(ExcOrderConfirmActivity.this,trade_no,mobilePayType);
		this.progressHelper.ProgressStart("付款订单正在验证");
		thread.start();
	}
	
	private void initDayView(){
		initTopBar();

		// 创建适配器
		timeSlotAdapter = new TimeSlotAdapter(this,
				getApplicationContext());
		shiduanListView.setAdapter(timeSlotAdapter);
		
		// dayView holds the selected day in dateFormat's yyyy年MM月dd日 form. addDay, lessenDay and
		// filterShiduansByDay all read the date back from this text, so it is the only record of
		// the day shown.
		dayView = (TextView) this.findViewById(R.id.dayView);
		//默认显示当前日期
		dayView.setText(dateFormat.format(today).toString());
	}
	
	private void hideSubjectViews(){
		LinearLayout rlSubject = (LinearLayout) this.findViewById(R.id.rlSubject);
		rlSubject.setVisibility(View.GONE);
		LinearLayout llPeilian = (LinearLayout) this.findViewById(R.id.llPeilian);
		llPeilian.setVisibility(View.GONE);
	}
	
	private void hidePackageViews(){
		LinearLayout rlPackage = (LinearLayout) this.findViewById(R.id.rlPackage);
		rlPackage.setVisibility(View.GONE);
		LinearLayout llPeilian = (LinearLayout) this.findViewById(R.id.llPeilian);
		llPeilian.setVisibility(View.GONE);
	}
	
	private void setupPeilianViews(){
		LinearLayout rlSubject = (LinearLayout) this.findViewById(R.id.rlSubject);
		rlSubject.setVisibility(View.GONE);
		LinearLayout rlPackage = (LinearLayout) this.findViewById(R.id.rlPackage);
		rlPackage.setVisibility(View.GONE);
		
		// A missing or non-numeric peilian_price makes parseDouble throw. The raw text is also
		// shown as the hourly price.
		this.peilianPrice = Double.parseDouble(getIntent().getStringExtra("peilian_price"));
		this.peilianPriceView.setText("￥ "+getIntent().getStringExtra("peilian_price")+"/小时");
	}

	private void initTopBar() {
		View v = findViewById(R.id.top_use_bar);
		// 标题
		TextView tvHeadText = (TextView) v.findViewById(R.id.head_text);
		tvHeadText.setText(R.string.title_order_confirm);

		// logo
		ImageButton logo = (ImageButton) v.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) v.findViewById(R.id.Lin_head_logo);

		lin_head_logo.setOnClickListener(new OrderBackClickListener(this));
	}

	public void onBackPressed() {
		exit();
	}
	
	/**
	 * 按天筛选时段
	 */
	final void filterShiduansByDay(){
		// Removing 年, 月 and 日 turns the shown date into eight digits in yyyyMMdd form. That string
		// is matched exactly against each slot's which_day.
		String selectedDay = dayView.getText().toString().replace("年", "").replace("月", "").replace("日", "");
		// The filtered list is cleared and rebuilt on each call, so it only ever holds slots of
		// the day now shown.
		selectedDayShiduans.clear();
		
		if(shiduanList.size() > 0){
			for(int i = 0 ;i < shiduanList.size(); i++){
				// Each entry must be a Map whose which_day is a String; any other value type fails
				// the cast.
				if(((String)((Map)shiduanList.get(i)).get("which_day")).equals(selectedDay)){
					selectedDayShiduans.add(shiduanList.get(i));
				}
			}
		}
		
		updateTotals();
			
	}
	
	/**
	 * Sums the price strings of the day's slots and of all slots with Double.parseDouble. For
	 * example, day prices "80" and "120" plus another day's "100" show "￥ 200.0元" and "￥ 300.0元".
	 * The .0 comes from converting a double to a string.
	 */
	private void updateTotals(){
		
		double selecededDayTotals = 0;
		if(selectedDayShiduans.size() > 0){
			for(int j =0;j< selectedDayShiduans.size(); j++){
				selecededDayTotals = selecededDayTotals + Double.parseDouble((String)((Map)selectedDayShiduans.get(j)).get("price"));
			}
		}
		
		double allTotal = 0;
		if(shiduanList.size() > 0){
			for(int j =0;j< shiduanList.size(); j++){
				allTotal = allTotal + Double.parseDouble((String)((Map)shiduanList.get(j)).get("price"));
			}
		}
		
		// The count covers every chosen slot across all days, not only the day shown.
		shiduanTotalView.setText(shiduanList.size()+"");
		totalPriceView.setText("￥ "+selecededDayTotals+"元");
		allTotalPriceView.setText("￥ "+allTotal+"元");
	}
	

	/**
	 * 下单
	 */
	final void submitOrder(){
		Thread thread = new SubmitOrderThread(ExcOrderConfirmActivity.this);
		this.progressHelper.ProgressStart("正在提交订单");
		thread.start();
	}
	
	final void exit() {
		finish();

		progressHelper.ProgressStop();
	}
	
	/**
	 * 拼接时段参数，各时段之间以"-"分隔
	 */
	public String buildShiduanParam(){
		// Joins the slots with "-", each written as the characters at index 2 to 7 of which_day
		// followed by its shiduan value. For eight-digit which_day values that is the two-digit
		// year, month and day, so two slots give "<d1><s1>-<d2><s2>" once the trailing dash is
		// cut. An empty list returns null rather than an empty string.
		if(!shiduanList.isEmpty() ){
			String shiduanParam = "";
			for(int i= 0;i < shiduanList.size() ; i++){
				shiduanParam = shiduanParam+((String)((Map)shiduanList.get(i)).get("which_day")).substring(2,8)+((String)((Map)shiduanList.get(i)).get("shiduan"))+"-";
			}
			System.out.println("---00000"+shiduanParam.substring(0, shiduanParam.length()-1));
			return shiduanParam.substring(0, shiduanParam.length()-1);
		}else{
		   return null;
		}
	}
	
	/**
	 * 点击添加时间
	 */
	public void addDay(View v){

		// Reads the selected day back from dayView. The text was written with the same dateFormat,
		// so it parses back.
		try {
			selectedDate = dateFormat.parse(dayView.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 设置日期值
		calendar.setTime(selectedDate);
		// 往后加一天，最多加七天
		if (addedDays < 7) {
			// addedDays counts days past today and stays between 0 and 7. At 7 the same date is
			// written back, but the slots are still refiltered.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			addedDays++;
		}
		// 重新设置日期
		dayView.setText(dateFormat.format(calendar.getTime()));
		
		//筛选时段
		this.filterShiduansByDay();
		
		//通知时段展示
		timeSlotAdapter.notifyDataSetChanged();
	}
	
	//增加陪练
	public void addPeilian(View v){
		// Both totals are count times hourly price; with price 50 and count 3 they show "￥ 150.0".
		// The count has no upper cap here.
		this.peilianCount = peilianCount +1;
		peilianCountView.setText(peilianCount+"");
		this.peilianTotalView.setText(peilianCount+"课时");
		this.totalPriceView.setText("￥ "+this.peilianCount * this.peilianPrice);
		this.allTotalPriceView.setText("￥ "+this.peilianCount * this.peilianPrice);
		
	}
	
	//减少陪练
	public void lessPeilian(View v){
		// Keeps the count at zero or above; at zero a tap changes nothing.
		if(this.peilianCount > 0){
			this.peilianCount = peilianCount -1;
			peilianCountView.setText(peilianCount+"");
			this.peilianTotalView.setText(peilianCount+"课时");
			this.totalPriceView.setText("￥ "+this.peilianCount * this.peilianPrice);
			this.allTotalPriceView.setText("￥ "+this.peilianCount * this.peilianPrice);
		}
		
	}

	/**
	 * 点击减少时间
	 */
	public void lessenDay(View v) {
		// 设置日期值
		try {
			selectedDate = dateFormat.parse(dayView.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 设置日期值
		calendar.setTime(selectedDate);
		// 往前减一天，不早于起始日期
		if (addedDays > 0) {
			// Sets day-of-month to one less rather than adding -1. GregorianCalendar is lenient by
			// default, so day 0 rolls back to the last day of the previous month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
			addedDays--;
		}
		
		// 重新设置日期
		dayView.setText(dateFormat.format(calendar.getTime()));
	
        //筛选时段
		this.filterShiduansByDay();
		
		//通知时段展示
		timeSlotAdapter.notifyDataSetChanged();
    }
        
    /**
     * Handles only request code 1 with result code 2. The "list_data_all" extra replaces
     * shiduanList as a whole, then the day filter and totals are recomputed and the slot list is
     * redrawn.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (1):
			if (resultCode == 2) {
				shiduanList = (List) data.getExtras().get("list_data_all");
				//更新时段
				filterShiduansByDay();
				timeSlotAdapter.notifyDataSetChanged();	
			}
			break;
			default:break;	
		}
	}


}
