/*
 * Shows the signed-in user's packages in a swipeable list and starts the package and order tasks
 * from it. onCreate registers the activity with SysApplication, sets the layout, reads the user
 * info and wires the list, its swipe menu and the back button. onResume runs the fetch task each
 * time the page becomes visible. Each start method builds one task object around this activity,
 * shows the shared loading dialog with its own message, then calls start() on the task. closePage
 * finishes the activity and stops that same dialog.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.listview.SwipeMenuListView;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

public class ExcUserPackageActivity extends Activity {

	com.alsazo.b.Coach packageData;
	
	com.alsazo.util.UIHelper popupHelper = new com.alsazo.util.UIHelper(this);
	/**
	 * Kept apart from popupHelper; every start method opens its progress on this instance, and
	 * closePage stops it.
	 */
	com.alsazo.util.UIHelper loadingDialog = new com.alsazo.util.UIHelper(this);


	com.alsazo.jdata.User userinfo = null;
	List packageList = new ArrayList();
	
	PackageAdapter adapter;
	String packageTitle;
	String packageId;
	String orderNo;
	
	Handler handler = new ActivityHandler(this);
	
    private int dpToPx(int dp) {
        // Converts density-independent pixels to device pixels and truncates; at a density of 2.0,
        // 3 dp gives 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
	
    /**
     * 支付套餐
     * @param packageId
     */
    final void startPayTask(String packageId){
    	PayPackageTask pay;

    	pay = new PayPackageTask(this,packageId);
       	// The dialog is opened before start() is called, so it is showing when the task begins.
       	loadingDialog.ProgressStart("支付中");
       	pay.start();
    }
    
    /**
     * 加载套餐
     * @param packageId
     * @param title
     */
   final void startLoadTask(String packageId,String title){
    	LoadPackageTask checkPackage ;
    	
    	checkPackage = new LoadPackageTask(this,packageId, title);
       	loadingDialog.ProgressStart("加载中");
       	checkPackage .start();
    }
	
    /**
     * 支付订单
     * @param orderId
     */
   final void startPayOrderTask( String orderId ){
    	PayOrderTask pay;

    	pay = new PayOrderTask(this,orderId);
       	loadingDialog.ProgressStart("支付中");
       	pay.start();
    }
    
    /**
     * 验证付款订单
     * @param orderId
     */
    final void startVerifyTask( String orderId,String packageId ){
    	VerifyOrderTask check;
    	
    	check = new VerifyOrderTask(this,orderId,packageId);
    	loadingDialog.ProgressStart("付款订单正在验证");
 		check.start();
 	
    }
	
    final void startCheckOrderTask( String orderId ,String packageId){
    	CheckOrderTask check;
    	
    	// Uses the same progress message as startVerifyTask but builds a CheckOrderTask from the
    	// same order and package ids.
    	check = new CheckOrderTask(this,orderId,packageId);
    	loadingDialog.ProgressStart("付款订单正在验证");
 		check.start();
 	
    }
	
    final void startDeleteTask( String orderId){
    	DeletePackageTask delete;
    	
    	delete = new DeletePackageTask(this,orderId);
    	loadingDialog.ProgressStart("删除中");
    	delete.start();
    	
    }
	
    /**
     * 获取套餐信息
     */
    final void startFetchTask(){
    	FetchPackageTask check;
    	
    	check = new FetchPackageTask(this);
    	loadingDialog.ProgressStart("正在获取套餐信息");
 		check.start();
 	
    }
    
	private SwipeMenuListView listView;
	
	private void initViews(){
		
		initTopBar();
		
		
		listView = (SwipeMenuListView)findViewById(R.id.lv_package);
        // SwipeMenuListView.setAdapter wraps this adapter in a SwipeMenuAdapter, so the list never
        // holds PackageAdapter directly.
        adapter =new PackageAdapter(this);
        listView.setAdapter(adapter);

        // The creator and listener are stored on the list view, which hands them to the rows it
        // builds and to menu item clicks.
        PackageMenuCreator creator = new PackageMenuCreator(this) ;
		
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new PackageMenuItemClickListener(this));
	}

	// 以下进行顶级栏初始化
	private void initTopBar() {

		// 标题设置
		View topbar = findViewById(R.id.top_use_bar);
		TextView titleView = (TextView) topbar.findViewById(R.id.head_text);
		
		titleView.setText(R.string.title_user_package);
		// 返回图标
		ImageButton backBtn = (ImageButton) topbar
				.findViewById(R.id.head_logo);

		// 返回按钮点击
		
		LinearLayout btn = (LinearLayout) topbar
				.findViewById(R.id.Lin_head_logo);
		btn.setOnClickListener(new BackClickListener(this));
	}
	
	public void closePage() {

		// finish() does not destroy the activity at once, so the dialog is still stopped on the
		// next line.
		this.finish();
		
		loadingDialog.ProgressStop();
	}
	
	@Override
	public void onBackPressed() {
		// Routes the system back key through closePage so the loading dialog is stopped as well.
		closePage();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance registers itself with SysApplication's app-wide activity list on creation.
		com.alsazo.app.SysApplication.getInstance().addActivity(
				this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_user_package1);
		
		// Read before initViews so the user info is set before the list and its menu are built.
		userinfo=com.alsazo.cofig.xtcs.getUserinfo(getApplicationContext());
		
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("此方法用来刷新数据", "onResume called.此方法用来刷新数据");
		
		// Runs on every resume, including the first after onCreate, so the list reloads when the
		// user comes back from another screen.
		startFetchTask();

	}
}
