/*
 * Runs the app's home screen: a Baidu map centred on the user's position, a banner carousel at the
 * top and a left sliding menu of feature pages. onCreate builds the views and the map, starts the
 * location client and attaches the menu. The first location fix places a marker, and placing it
 * starts a background request for nearby coaches and training fields. Each request thread posts a
 * Message to the single handler, with a what code (1 map profile, 2 banners, 3 account, 4 avatar,
 * 5 version) and a "result" string, so the UI is updated on the main thread. The cached User in
 * userinfo is read and written by the location, geocoder and handler paths and saved through xtcs.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.alsazo.app.SysApplication;
import com.alsazo.cofig.config;
import com.alsazo.cofig.web;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogProgressDownFile;
import com.alsazo.jdata.Banner;
import com.alsazo.jdata.Map_profile_coach;
import com.alsazo.jdata.Map_profile_field;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.Version;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExcMainActivity extends Activity {

	/*主要功能*/
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	/**
	 * Loaded from local storage in onCreate, replaced by the stored copy after a successful
	 * account request, and updated with coordinates and address when a location fix or a settled
	 * map centre is resolved.
	 */
	User userinfo = null;
	LayoutInflater inflater = null; //扩展布局
	/**
	 * Assigned only in the what==2 handler branch; InitialAD and MyAdapter size their arrays and
	 * page count from it, so they can run only after it is set.
	 */
	List<Banner> bannerList;
	/**
	 * Prefix put in front of a banner picture path when that path does not contain "http".
	 */
	String bannerResourceServer;
	private ViewPager viewPager;  //轮播图片
	/**
	 * Dot indicators, one per banner, in the same order as the pages; the selected page's dot uses
	 * dot_focus and the others use dot_blur.
	 */
	private ImageView[] tips;     //图片位置标志
	/**
	 * One reusable ImageView per banner, indexed by page position; the adapter adds and removes
	 * these same views instead of building new ones per page.
	 */
	private ImageView[] photos;
	/*百度插件*/
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	/**
	 * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
	 * true exits the whole app.
	 */
	Boolean isExit = false;
	Boolean isSearch = false;
	/**
	 * Only the first location callback is acted on; it clears this flag so later fixes are
	 * ignored.
	 */
	boolean isFirstLoc = true;  //是否首次定位
    Marker[] markerCoach = null;
	/**
	 * Field markers from the last map-profile result, index-aligned with fieldList so the marker
	 * click listener can map a tapped Marker back to its field; they are removed before each
	 * redraw.
	 */
	Marker[] markerField = null;
	/**
	 * The single draggable marker at the searched point; addMakerMylocation removes the previous
	 * one before adding a new one.
	 */
	Marker markerLocation=null;
	List<Map_profile_coach> coachList = null;
	List<Map_profile_field> fieldList = null;
	LocationClient mLocationClient = null;
	BDLocationListener baiduLocationListener = new MyBaiduLocationListener();
	/**
	 * Holds the first location fix; mapPostion reads it, and while it is still null the
	 * my-position button only shows a failure toast.
	 */
	BDLocation local = null;
	private InfoWindow infoWindow;  //Pop
	CircleImageView coach_Image;   //教练头像图片
	/**
	 * Keeps the banner timer thread looping; onDestroy clears it, so the thread ends after its
	 * current 5 s sleep.
	 */
	private boolean isLoop = true;  //循环播放轮播效果

	/*控件侧滑*/
	private ExcMenuActivity mLeftMenu;
	SlidingMenu menu;
	CircleImageView userImage;
	TextView txtUserName;   //用户登录名称
	TextView txtUserPhone;  //用户手机号
	String coach_avatar_url;   //教练头像
	Bitmap bitmapCoachImage;   //教练头像
	Bitmap userBitmap;         //用户头像
	Button btnSearchCoach;     //搜索教练按钮
	/**
	 * Raw JSON of the last successful map-profile response; the search button will not open the
	 * search page while it is null, and the package menu entry forwards it as the "result" extra.
	 */
	String httpResult;         //记录查询到收据，传送到列表页面
	/**
	 * Kept in step with the sliding menu by its open and close listeners, so the back key closes
	 * an open menu before it starts the exit logic.
	 */
	boolean isOpenSlidingMenu=false;  //是否弹出页面菜单

	//region "生命周期"
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Window features have to be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The map SDK is initialized before the layout is inflated, because that layout contains
	    // the MapView.
	    SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_exc_main);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		// View setup comes before the location client starts, since the first location callback
		// uses mBaiduMap and the banner request is started from inside InitialView.
		InitialView();
		StartBaiDuLocation();   // 启动百度的系统定位，调用 onReceiveLocation 方法
		// The menu text views built here are filled by the account response, which is requested in
		// onResume, after onCreate has finished.
		initSlidingMenu();      // 初始化菜单控件，设置菜单事务
	}

	@Override
	public void onBackPressed() {
		if(isOpenSlidingMenu==true){
			//如果菜单弹出，后退按钮
			menu.toggle();  //关闭菜单
		}else{
			DialogExit();   //名称作用不大了
		}
	}

	/**
	 * 连续按两次返回键，退出系统
	 */
	private void DialogExit(){
		if(isExit == false ) {
			isExit = true; // 准备退出
			ui.ShowToastSimple("再按一次退出程序");
			TimerTask task = null;
			Timer tExit = new Timer();

			task = new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			};
			// The task runs on the Timer's own thread and only clears the flag, so the second
			// press must come within 2000 ms of the first.
			tExit.schedule(task, 2000);
		}else{
			SysApplication.getInstance().exit();
		}
	}

	@Override
	public void onDestroy() {
		// The banner thread is stopped and the location client shut down before the map view,
		// which the map layer calls depend on, is destroyed and dropped.
		isLoop = false;  //停止轮播线程
		if (mLocationClient != null) mLocationClient.stop();// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null){
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time this screen comes back from another page, so the
		// menu's name, phone and avatar are reloaded every time.
		Log.i("此方法用来刷新数据", "onResume called.此方法用来刷新数据");
		//读取用户信息
		thread_loadUser();
	}
	//endregion

	//region "初始化菜单模块"
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// Margin touch mode lets the menu be dragged open only from the screen edge, leaving drags
		// in the middle to the map.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//设置右划功能是否可用
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The menu layout is set here so getMenu below can return it and find its child views.
		menu.setMenu(R.layout.activity_exc_menu);   // 菜单页面布局

		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				isOpenSlidingMenu=true;
			}
		});

		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				isOpenSlidingMenu=false;
			}
		});

		// 获得菜单页面控件对象
		View view = menu.getMenu();
		// These three views are filled later by the what==3 (name and phone) and what==4 (avatar)
		// handler branches.
		txtUserName = (TextView) view.findViewById(R.id.txtCoachNameView);
		txtUserPhone = (TextView) view.findViewById(R.id.txtLoginNameView);
		userImage = (CircleImageView) view.findViewById(R.id.userImageView);

		LinearLayout linUser=(LinearLayout)view.findViewById(R.id.linUserView);
		linUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcUserInfoActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>消息
		LinearLayout linMenuMessage=(LinearLayout)view.findViewById(R.id.linMessageView);
		linMenuMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcMessageActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>学车笔记
		LinearLayout linMenuXcnotes=(LinearLayout)view.findViewById(R.id.linXcnoteView);
		linMenuXcnotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcXcnotesActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>套餐
		LinearLayout linMenuTaocan=(LinearLayout)view.findViewById(R.id.linTaocanView);
		linMenuTaocan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcPackageActivity.class);
				// Forwards the last map-profile JSON, which is still null if no search has
				// succeeded yet.
				intent.putExtra("result",httpResult);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu==>积分
		LinearLayout linMenuPoint=(LinearLayout)view.findViewById(R.id.linPointView);
		linMenuPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcPointActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>邀请分享
		LinearLayout linMenuShare=(LinearLayout)view.findViewById(R.id.linYqView);
		linMenuShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcShareActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>帮助
		LinearLayout linMenuXchelp=(LinearLayout)view.findViewById(R.id.linBzView);
		linMenuXchelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcXchelpActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>报班
		LinearLayout linMenuBmxc=(LinearLayout)view.findViewById(R.id.linBmView);
		linMenuBmxc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcJoinActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});


		//menu=>考试
		LinearLayout linMenuExam=(LinearLayout)view.findViewById(R.id.linExamView);
		linMenuExam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcExamActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>关于我们
		LinearLayout linConfig=(LinearLayout)view.findViewById(R.id.LinConfig);
		linConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcAboutActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});

		//menu=>客服
		LinearLayout linExit=(LinearLayout)view.findViewById(R.id.LinExit);
		// In spite of its id, this entry opens the customer-service page.
		linExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcMainActivity.this, ExcKefuActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});
	}
	//endregion

	//region "初始化控件事务"
	private void InitialView(){
		/*标题控件*/
		initiBar();

		// Kept for inflating the field popup views built in drawMarker.
		inflater = LayoutInflater.from(this);

		/*搜教练按钮*/
		btnSearchCoach=(Button)findViewById(R.id.btnSearchCoachView);
		btnSearchCoach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否登录
				if(config.isLogin(ExcMainActivity.this)) {
					Intent intent = new Intent(ExcMainActivity.this, ExcXcZjlActivity.class);
					startActivity(intent);
					ui.animGo();
				}else{
					goLogin();
				}
			}
		});

		/*百度地图*/
		//获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		//隐藏缩放控件
		mMapView.showZoomControls(false);
		//隐藏比例尺
		mMapView.showScaleControl(false);
		//隐藏百度logo
		mMapView.removeViewAt(1);

		// Map settings below allow zoom gestures but turn off rotation, overlooking and the
		// compass, so the map stays flat and north-up.
		mBaiduMap = mMapView.getMap();
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		//地图手势设置
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);    //屏蔽用户选择旋转地图角度
		mUiSettings.setZoomGesturesEnabled(true);       //允许缩放
		mUiSettings.setOverlookingGesturesEnabled(false); //屏蔽用户选择重叠地图效果
		mUiSettings.setCompassEnabled(false);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map area closes any open field popup.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {

				return false;
			}
		});


		// Only the final centre is used: when a pan or zoom settles, that centre is
		// reverse-geocoded and stored as the user's address.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			LatLng startLng;//滑动前的中心点坐标
			LatLng changeLng;

			LatLng finishLng;//滑动后的中心点坐标
			@Override
			public void onMapStatusChange(MapStatus status) {
				changeLng = status.target;
			}

			//地图状态改变开始时
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				startLng = status.target;
			}


			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				finishLng = status.target;
				GeoCoderBaiduMap(finishLng);
			}
		});

		// Fixed starting centre at zoom 14, shown until the first location fix moves the camera
		// through addMakerMylocation.
		LatLng point = new LatLng(30.663456,104.072227);
		MapStatus mMapStatus = (new MapStatus.Builder()).target(point).zoom(14).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		//我的位置
		ImageView mapPostion=(ImageView)findViewById(R.id.mapPostionView);
		mapPostion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-centres on the stored first fix; it does not ask the location client for a
				// new one.
				mapPostion();
			}
		});

		//加载轮播图片
		thread_bannel();
	}
	//endregion

	//region "初始化控件标题栏"
	/**
	 * 设置界面标题栏
	 */
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		final TextView textView = (TextView) top_use_bar.findViewById(R.id.head_text);
		textView.setText(R.string.app_name);
		final ImageButton base_head_logo = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		base_head_logo.setImageResource(R.drawable.ico_white_menu1);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("按钮");
				// The sliding menu opens only for logged-in users; others are sent to login.
				if(config.isLogin(ExcMainActivity.this)) {
					menu.toggle();
				}else{
					goLogin();
				}
			}
		});
		final ImageButton head_right_btn = (ImageButton) top_use_bar.findViewById(R.id.head_right_btn);
		head_right_btn.setImageResource(R.drawable.ico_white_search);
		final LinearLayout lin_head_right_btn = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_right_btn);
		lin_head_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(config.isLogin(ExcMainActivity.this)) {
					// The search page needs coach data from a map-profile response, so it stays
					// closed until one has succeeded.
					if(httpResult==null){
						ui.ShowToastSimple("教练数据查询失败");
					}else {
						Intent intent = new Intent(ExcMainActivity.this, ExcSearchCoachActivity.class);
						intent.putExtra("result", httpResult);
						startActivity(intent);
						ui.animGo();
					}
				}else{
					goLogin();
				}
			}
		});
	}
	//endregion

	//region "在地图上画教练点"
	private void drawMarker(){
		//移除上次查询的场地标记，再按新结果画
		if(markerField!=null)
			for (Marker old : markerField) old.remove();
		//注意定义数组大小，否则数组越界
		markerCoach = new Marker[coachList.size()];
		// Both arrays are sized from the new lists before the loop fills them, so markerField[i]
		// and fieldList.get(i) always refer to the same field.
		markerField = new Marker[fieldList.size()];

		//场地标记
		for (int i = 0; i < fieldList.size(); i++) {
			double lat =fieldList.get(i).getLatitude();
			double lng =fieldList.get(i).getLongitude();
			LatLng point=new LatLng(lat, lng);

			// Each field gets its own flag marker at the field's latitude and longitude.
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_flag);
			//构建MarkerOption,用于在地图上添加Marker
			OverlayOptions option=new MarkerOptions().position(point).icon(bitmap);
			//在地图上添加marker
			markerField[i]=(Marker)mBaiduMap.addOverlay(option);
		}

		//给Marker设置点击事件监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker m) {
				//场地信息
				for (int i = 0; i < fieldList.size(); i++) {
					final Map_profile_field field=fieldList.get(i);
					// The tapped Marker is matched by reference against the stored field markers;
					// a match builds a popup with the field name and distance.
					if(m==markerField[i]){
						View pop_field = inflater.inflate(R.layout.pop_field, null);
						TextView pop_field_name=(TextView)pop_field.findViewById(R.id.pop_field_name_view);
						TextView pop_field_km=(TextView)pop_field.findViewById(R.id.pop_field_km_view);
						pop_field_name.setText(field.getField_name());
						System.out.println("userinfo:"+userinfo.getLongitude()+","+userinfo.getLatitude());
						System.out.println("field:"+field.getLongitude()+","+field.getLatitude());
						// Distance in km from the user's stored coordinates, set by mapPostion or
						// the geocoder, to the field, with "Km" appended.
						pop_field_km.setText(BmapDistanceUtil.GetShortDistanceKm(userinfo.getLongitude(),
								userinfo.getLatitude(),field.getLongitude(),field.getLatitude())+"Km");
						// Clicking the popup hides it and opens the field's coach page, passing
						// the field as a Serializable extra under "field".
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener(){
							@Override
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
								Intent intent=new Intent(ExcMainActivity.this, ExcFieldCoachActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("field",field);
								intent.putExtras(mBundle);
								startActivity(intent);
								ui.animGo();
							}
						};
						infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop_field), m.getPosition(), -70, listener);
						mBaiduMap.showInfoWindow(infoWindow);
					}
				}
				return false;
			}
		});
	}
	//endregion

	//region "转向登录界面"
	private void goLogin(){
		Intent intent = new Intent(ExcMainActivity.this, LoginActivity.class);
		startActivity(intent);
		ui.animGo();
		// Finishing here means this screen is rebuilt after login rather than left behind the
		// login page.
		finish();
	}
	//endregion

	//region "画地图标记点"
	/**
	 * 移动地图到指定点，并查询周边教练
	 */
	private void addMakerMylocation(LatLng point,boolean isZoom){
		// The old point marker is removed so only one search marker is ever on the map.
		if(markerLocation!=null)
			markerLocation.remove();   //移除标志点

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_marker);
		//构建MarkerOption
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(true);
		markerLocation = (Marker) mBaiduMap.addOverlay(option);

		MapStatus mMapStatus;
		// With isZoom true the camera also resets to zoom 14; with false it only pans and keeps
		// the current zoom.
		if(isZoom)
			mMapStatus= (new MapStatus.Builder()).target(point).zoom(14).build();
		else
			mMapStatus = (new MapStatus.Builder()).target(point).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// Each call also starts a nearby coach and field search around the point, whose result
		// (what 1) redraws the field markers.
		thread_mapProfile(point);

	}
	//endregion

	//region "定位处理"
	private void StartBaiDuLocation(){
		/*******************百度地图第三步：初始化LocationClient类*****************************/
		//声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		//注册监听函数
		mLocationClient.registerLocationListener(baiduLocationListener);
		/*******************百度地图第四步：配置定位SDK参数************************************/
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);                    // 打开gps
		// bd09ll coordinates match the LatLng values the map markers use, so fixes can be placed
		// on the map without conversion.
		option.setCoorType("bd09ll");               // 设置坐标类型
		option.setProdName("kfpt");
		// Asks for a fix every 5000 ms, but mapPostion stops the client once the first fix has
		// been handled.
		option.setScanSpan(5000);                   // 5s间隔定位
		//我们可以通过下面一句设置定位模式，模式有高精度，仅设备，仅网络三种模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//设置返回地址信息
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		/*******************百度地图第五步：启动SDK定位******************************************/
		mLocationClient.start();
		// A location is requested right away only if start() has already left the client running.
		boolean isStart = mLocationClient.isStarted();
		if (isStart) {
			mLocationClient.requestLocation();    //每次重新请求定位
		}
	}

	public class MyBaiduLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
				System.out.println("定位成功:"+sf.format(new Date()));

				// Only the first non-null fix is stored and shown; a null location is ignored and
				// the flag stays set.
				if(isFirstLoc){
					System.out.println("定义覆盖物:"+sf.format(new Date()));
					ui.ShowToastSimple("定位成功");
					isFirstLoc = false;
					local = location;
					mapPostion();
				}
			}
		}
	}

	/**
	 * 地图定位处理
	 */
	private void mapPostion(){
		// Shows the blue location dot, drops the search marker with zoom 14, saves the position
		// for logged-in users, then stops the client.
		if(local!=null){
			MyLocationData locData = new MyLocationData.Builder()   //百度地图的定位数据
					.accuracy(local.getRadius())   //getRadius 获取定位精度,默认值0.0f
					.direction(100)                //此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(local.getLatitude()).longitude(local.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng point =new LatLng(local.getLatitude(),local.getLongitude());

			addMakerMylocation(point,true);

			//更新配置文件，经度和纬度
			if(config.isLogin(getApplicationContext())){
				userinfo.setLatitude(local.getLatitude());
				userinfo.setLongitude(local.getLongitude());
				// Concatenating with "" turns a null address into the text "null" instead of
				// passing null.
				userinfo.setLocationaddress(local.getAddrStr()+"");
				xtcs.saveUserInfo(userinfo, getApplicationContext());
			}
			mLocationClient.stop(); //定位完成的时候，请及时调用stop()方法
		}else{
			ui.ShowToastSimple("定位失败");
		}
	}
	//endregion

	//region "百度地图地址反查找"
	private void GeoCoderBaiduMap(final LatLng pointSearch){
		//创建地址搜索检索对象
		GeoCoder geoCoder=GeoCoder.newInstance();
		//创建地址搜索监听器
		OnGetGeoCoderResultListener listener=new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
					//详细地址检索未完成
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// On success the address is toasted and the settled centre becomes the user's
				// saved position, which later field distance popups use.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					ui.ShowToastSimple("抱歉，未能解析到地址");
				}else{
					ui.ShowToastSimple(result.getAddress());
					userinfo.setLatitude(pointSearch.latitude);
					userinfo.setLongitude(pointSearch.longitude);
					userinfo.setLocationaddress(result.getAddress());
					xtcs.saveUserInfo(userinfo, getApplicationContext());
				}
				// A new GeoCoder is made for each settled map move and destroyed once its reverse
				// result arrives.
				geoCoder.destroy();  //每次拖动新建的检索实例，用完即释放
			}
		};
		//设置地址搜索监听器
		geoCoder.setOnGetGeoCodeResultListener(listener);
		//发起反地理编码
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pointSearch));
	}
	//endregion

	//region "启动轮播广告，显示在上面"
	private void InitialAD(){
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		ViewGroup group=(ViewGroup)findViewById(R.id.viewGroup);

		// Both arrays are sized from the banner list, one dot and one page view per banner.
		tips=new ImageView[bannerList.size()];
		photos=new ImageView[bannerList.size()];
		// Old dots are cleared so a repeated banner load does not stack indicators.
		group.removeAllViews();
		for(int i=0;i<tips.length;i++){
			ImageView imageView=new ImageView(this);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.setMargins(2, 2, 2, 2);
			imageView.setLayoutParams(lParams);
			tips[i]=imageView;
			// The first dot starts focused; onPageSelected moves the focus as pages change.
			if(i==0){
				tips[i].setBackgroundResource(R.drawable.dot_focus);
			}else{
				tips[i].setBackgroundResource(R.drawable.dot_blur);
			}
			group.addView(imageView);

			ImageView photo=new ImageView(this);
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photos[i]=photo;
		}

		viewPager=(ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int selectItems)
			{
				for(int i=0;i<bannerList.size();i++){
					if(i==selectItems){
						tips[i].setBackgroundResource(R.drawable.dot_focus);
					}else{
						tips[i].setBackgroundResource(R.drawable.dot_blur);
					}
				}
			}
		});
		// ViewPager clamps an item past the adapter count to the last page, so with 3 banners the
		// request for 300 lands on page 2.
		viewPager.setCurrentItem(photos.length*100);

		// Background ticker: every 5 seconds it posts an empty message, and handlerAD advances the
		// page on the main thread; it loops until isLoop is cleared.
		new Thread(new Runnable(){
			@Override
			public void run(){
				while (isLoop){
					SystemClock.sleep(5000);
					handlerAD.sendEmptyMessage(0);
				}}
		}).start();

	}

	/**
	 * Advances one page per tick and wraps around: with 3 banners the pages go 0, 1, 2 and then
	 * back to 0, since 2+1 >= 3.
	 */
	private Handler handlerAD=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			int nowIndex=viewPager.getCurrentItem();
			int count=photos.length;
			if(nowIndex+1>=count){
				viewPager.setCurrentItem(0);
			}else{
				viewPager.setCurrentItem(nowIndex+1);
			}
		}
	};

	public class MyAdapter extends PagerAdapter{
		@Override
		public int getCount(){
			// One page per banner, with no extra pages for endless scrolling.
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object){
			// Pages are identified by the ImageView itself, which instantiateItem returns as its
			// key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			// Detaches the cached view so it can be added again when the page comes back into
			// range.
			container.removeView(photos[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position){
			String url;
			// A picture path containing "http" anywhere is used as is; any other path is appended
			// to bannerResourceServer.
			if(bannerList.get(position).getPicture().contains("http"))
				url=bannerList.get(position).getPicture();
			else
				url=bannerResourceServer+ bannerList.get(position).getPicture();

			AsyncImageLoader asyn=new AsyncImageLoader();
			// The returned bitmap is set at once when it is not null; the callback also sets the
			// same page view when it fires.
			Bitmap cacheImage=asyn.loadBitmap(url, false, new AsyncImageLoader.ImageCallback(){
				@Override
				public void imageLoaded(Bitmap bitmap){
					photos[position].setImageBitmap(bitmap);
				}
			});

			if (cacheImage != null) {
				photos[position].setImageBitmap(cacheImage);
			}

			photos[position].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// The third banner (position 2) always opens the points page; any other banner
				// opens its link in the web view with its title.
				if(position==2){  //积分模块
					Intent intent = new Intent(ExcMainActivity.this, ExcPointActivity.class);
					startActivity(intent);
					ui.animGo();
				}else{
					Intent intent = new Intent(ExcMainActivity.this, ExcWebViewActivity.class);
					intent.putExtra("url", bannerList.get(position).getLink());
					intent.putExtra("title", bannerList.get(position).getTitle());
					startActivity(intent);
					ui.animGo();
				}
				}});

			container.addView(photos[position]);

			return photos[position];
		}
	}
	//endregion

	//region "读取用户信息"
	private void thread_loadUser() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 获取account对象
				String response = httpPost.account_info(getApplicationContext(), userinfo.getToken());
				Message responseMsg = new Message();
				responseMsg.what = 3;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		thread.start();
	}

	private void thread_userImg() {
		Thread thread_img = new Thread() {
			@Override
			public void run() {
				// 获取用户头像
				String url = userinfo.getResourceServer() + userinfo.getAvatar();
				System.out.print("url:" + url);
				String response = "";
				try {
					userBitmap = httpUtil.execute_get_bitmap(url,true);
					response = "ok";
				} catch (Exception ex) {
					// On failure the bitmap is cleared, so the what==4 branch leaves the current
					// menu picture in place.
					userBitmap = null;
					response = "头像加载失败:" + ex.getMessage();
				}
				Message responseMsg = new Message();
				responseMsg.what = 4;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		thread_img.start();
	}
	//endregion

	//region "执行接口事务"
	private void thread_mapProfile(final LatLng latlng) {
		Point pt = new Point();
		pt.x = 0;
		pt.y = 0;
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Coordinates are sent as decimal strings in the form fields latitude and
				// longitude.
				params.add(new BasicNameValuePair("latitude", latlng.latitude + ""));
				params.add(new BasicNameValuePair("longitude", latlng.longitude + ""));
				System.out.println(latlng.latitude + "," + latlng.longitude);
				String response = "";
				try {
					response = http.execute_post(web.url_map_profile1(getApplicationContext()), params);
				} catch (Exception ex) {
					// The error text becomes the result; since no state can be parsed from it, the
					// handler shows it as a toast.
					response = "网络连接失败:" + ex.getMessage();
				}
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		// The progress dialog is shown before the thread starts and stopped by the thread after
		// the request returns.
		ui.ProgressStart("正在搜索教练");
		thread.start();
	}
	
	public void thread_bannel() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 获取轮播图列表
				String response = httpPost.banner_list(getApplicationContext());
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		// The progress dialog shown here is stopped by the thread once the banner list returns.
		ui.ProgressStart("正在检索教练");
		thread.start();
	}

	/**
	 * 接口-版本检测
	 */
	public void thread_version() {
		// In the code shown it runs only after a successful map-profile result, so the update
		// prompt can appear after each successful search.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 获取最新版本信息
				String response = httpPost.version(getApplicationContext());
				Message responseMsg = new Message();
				responseMsg.what = 5;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		thread.start();
	}
	//endregion

	//region "线程Handle"
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every worker puts its outcome under "result", so each branch below starts from that
			// string.
			String result = msg.getData().get("result").toString();
			System.out.println("getToken:"+userinfo.getToken());

			if (msg.what == 1) {
				State state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);
				} else {
					// Code "1" means success; any other code is shown as a toast with its message.
					if (state.getCode().equals("1")) {
						httpResult=result;
						coachList = httpJson.get_map_profile_coach(result);
						fieldList = httpJson.get_map_profile_field(result);
						// Markers are drawn from the new lists before the version check starts.
						drawMarker();
						thread_version();    //读取最新版本
					} else {ui.ShowToastSimple(state.getCode() + "," + state.getMessage());}
				}
			}

			if (msg.what == 2) {
				State state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);
				} else {
					if (state.getCode().equals("1")) {
						bannerList = httpJson.get_banner_list(result);
						bannerResourceServer = httpJson.get_banner_resourceServer(result);
						// The carousel is built only after both the list and its resource prefix
						// are set.
						InitialAD();
					} else {ui.ShowToastSimple(state.getCode() + "," + state.getMessage());}
				}
			}

			if (msg.what == 3) {
				State state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);
				} else {
					if (state.getCode().equals("1")) {
						// A fresh profile is saved only when it parsed, and the UI always shows
						// the copy read back from storage.
						userinfo = httpJson.get_user_info(result);
						// null if the profile lacks a key: the stored one is shown
						if (userinfo != null)
							xtcs.saveUserInfo(userinfo, getApplicationContext()); // 存储个人信息
						userinfo = xtcs.getUserinfo(getApplicationContext());
						// An empty name shows the isnull placeholder string.
						if(userinfo.getName().length()<=0){
							txtUserName.setText(R.string.isnull);
						}else{
							txtUserName.setText(userinfo.getName());
						}
						// Masks the middle of the login name, for example 13812345678 becomes
						// 138****5678; it assumes a login name of at least 7 characters.
						txtUserPhone.setText(userinfo.getLoginName().substring(0, 3) + "****" + userinfo.getLoginName().substring(7, userinfo.getLoginName().length()));
						//读取个人头像
						thread_userImg();
					}else if (state.getCode().equals("422")) {  //登录已失效
						ui.ShowToastSimple("登录已失效");
						// 转向登录页面
						Intent intent = new Intent(ExcMainActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}else {
						ui.ShowToastSimple(state.getMessage());
					}
				}
			}

			if (msg.what == 4) {
				System.out.println(result.equals("ok") ? "加载头像图片成功" : result);
				// A failed load leaves the current picture in place.
				if (userBitmap != null)
					userImage.setImageBitmap(userBitmap);
			}

			if (msg.what == 5) {
				Version version = httpJson.get_version(result); // 获取版本信息
				if (version != null) {
					// Versions are compared as plain strings, so any difference from the installed
					// version, not only a newer one, brings up the prompt.
					if (!version.getVersion().equals(config.getVersion(getApplicationContext()))){
						final Version versionModel=version;
						String strVersion;
						strVersion="当前版本"+config.getVersion(getApplicationContext())+"，最新版本"+version.getVersion()+"，是否立即下载更新？";
						final CustomDialogConfirm dialogConfirm=new CustomDialogConfirm(ExcMainActivity.this,"版本更新",strVersion);
						dialogConfirm.show();
						dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
							@Override
							public void doOk() {
								dialogConfirm.dismiss();
								// The download dialog gets the update's URL and cannot be
								// dismissed with back.
								CustomDialogProgressDownFile pg_dialog = new CustomDialogProgressDownFile(ExcMainActivity.this,"更新",versionModel.getUrl());
								pg_dialog.setCancelable(false);
								pg_dialog.show();
							}
							@Override
							public void doCancel() {}
						});
					}
				}
			}
		}
	};
	//endregion
}
