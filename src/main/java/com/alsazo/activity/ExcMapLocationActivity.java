/*
 * Shows one training field or coach on a Baidu map, tracks the device's own position, and offers
 * route planning between the two through the Baidu Map app. onCreate reads the intent's type and
 * the matching serializable extra. InitialView then marks and centres that target before
 * StartBaiDuLocation begins periodic fixes. Each fix, handled in MyBaiduLocationListener, updates
 * the location layer, stores the device point, writes a distance and an address, and starts a
 * reverse geocode of the target. The route dialog reads point, which only the listener sets.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.User;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcMapLocationActivity extends Activity{
	/**
	 * Only one of field and coach is filled, chosen by type; the other stays null.
	 */
	Field field;
	Coach coach;
	
	/**
	 * Target coordinates copied from the field or coach in InitialView; they keep their default
	 * 0.0 when type matches neither constant.
	 */
	double latitude;
	double longitude;
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);

	User userinfo = null;
	
	/**
	 * Intent extra compared against the two constants below; it decides which extra is read, which
	 * name is shown and which icon marks the target.
	 */
	String type;
	String str_type_field = "field";
	String str_type_coach = "coach";
	
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;

	/**
	 * point is the device's latest fix and is replaced on every location callback; pointSearch is
	 * the target and is set once in InitialView.
	 */
	LatLng point;
	LatLng pointSearch;
	
	LocationClient mLocationClient = null;
	
	BDLocationListener baiduLocationListener = new MyBaiduLocationListener();
	/**
	 * Last non-null location delivered to the listener.
	 */
	BDLocation bdlocation;
	
	/**
	 * vLocation receives the reverse-geocoded address of the target, and vLocationMy receives the
	 * device's own address string.
	 */
	TextView vLocation; //search location;
	TextView vLocationMy;
	TextView vDistance;
	TextView vlocationName;
	Button btnSubmit;
	
	/**
	 * Logs the bundle's "result" value; a message without that key makes toString run on null.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	String result=msg.getData().get("result").toString();
        	System.out.println(result);   
        }    
    };   
	
	/**
	 * The listener is registered before start so the first fix reaches it. The options ask for
	 * GPS, bd09ll coordinates matching the map, address data read later through getAddrStr, and a
	 * 10000 ms scan span, so the listener fires repeatedly rather than once.
	 */
	private void StartBaiDuLocation() {
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类 
		mLocationClient.registerLocationListener(baiduLocationListener);    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setProdName("kfpt");
		option.setScanSpan(10000);//设置发起定位请求的间隔时间为10000ms
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// An explicit request is made only when start has left the client running.
		if (mLocationClient.isStarted())
		    mLocationClient.requestLocation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_map_location);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		
		type = this.getIntent().getStringExtra("type");
		// An unknown type only shows an alert; the activity carries on with both field and coach
		// null.
		if(type.equals(str_type_field)){
			field = (Field) this.getIntent().getSerializableExtra("field");
		}else if (type.equals(str_type_coach)) {
			coach = (Coach) this.getIntent().getSerializableExtra("coach");
		}else {
			ui.showAlert("type参数错误");
		}
		
		// InitialView must come first because it sets pointSearch, which every location callback
		// reads.
		InitialView();
		StartBaiDuLocation();
	}

	private void InitialView(){
		initiBar();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		// Removes the map view's child at index 1; which control that is depends on the SDK's
		// child order.
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true); //开启定位图层
		
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		
		vLocationMy = (TextView) findViewById(R.id.map_mylocation);
		vLocation = (TextView) findViewById(R.id.map_location);
		vDistance = (TextView) findViewById(R.id.distanceView);
		vlocationName = (TextView) findViewById(R.id.map_location_name);
		if(type.equals(str_type_field)){
			vlocationName.setText(field.getField_name());
		}else if (type.equals(str_type_coach)) {
			vlocationName.setText(coach.getCoach_name());
		}else {
			vlocationName.setText("type参数错误");
		}
		
		btnSubmit = (Button) findViewById(R.id.btnSubmitView);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen index i matches this array: 0 transit, 1 driving, 2 walking.
				String[] strarg = new String[]{"公交","驾车","步行"};
				AlertDialog.Builder dialog = new AlertDialog.Builder(ExcMapLocationActivity.this)
				.setItems(strarg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int i) {
						if(i==0){
							// Transit uses the recommended bus strategy; any exception from
							// opening the route falls back to the install prompt.
							RouteParaOption para = new RouteParaOption().startPoint(point).endPoint(pointSearch).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
				            try {
				                BaiduMapRoutePlan.openBaiduMapTransitRoute(para, ExcMapLocationActivity.this);// 打开地图公交路线...
				            } catch (Exception e) {
				                e.printStackTrace();
				                dialog_baiduParaError();
				            }
						}else if (i==1) {
							RouteParaOption para = new RouteParaOption().startPoint(point).endPoint(pointSearch);
				            try {
				              // In this branch only BaiduMapAppNotSupportNaviException leads to
				              // the install prompt; other exceptions propagate.
				              BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, ExcMapLocationActivity.this);// 打开地图驾车路线...

				            } catch (BaiduMapAppNotSupportNaviException e) {
				              e.printStackTrace();
				              dialog_baiduParaError();
				            }
						}else if (i==2) {
							RouteParaOption para = new RouteParaOption().startPoint(point).endPoint(pointSearch);
				            try {
				                BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, ExcMapLocationActivity.this);// 打开地图步行路线...;
				            } catch (Exception e) {
				                e.printStackTrace();
				                dialog_baiduParaError();
				            }
						}
					}
					// Shows a confirm dialog whose OK calls OpenClientUtil.getLatestBaiduMapApp
					// and whose cancel does nothing.
					private void dialog_baiduParaError() {
						CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcMapLocationActivity.this, "您尚未安装百度地图app或app版本过低，点击确认安装？");
				        dialogConfirm.show();
				        dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
							@Override
							public void doOk() {
								OpenClientUtil.getLatestBaiduMapApp(ExcMapLocationActivity.this);
							}
							@Override
							public void doCancel() {
							}
						});
					}
				}).setTitle("选择路线规划类型");
				dialog.setCancelable(true);//设置为true,为点击外部取消显示；
				dialog.show();
			}
		});
		
		// The icon tells targets apart, a flag for a field and a car for a coach; for any other
		// type it stays null.
		BitmapDescriptor bitmap = null;
		if(type.equals(str_type_field)){
			latitude = field.getLatitude();
			longitude = field.getLongitude();
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_flag);
		}else if (type.equals(str_type_coach)) {
			latitude = coach.getLatitude();
			longitude = coach.getLongitude();
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
		}
		//定义Maker坐标点
		// 构建MarkerOption，用于在地图上添加Marker
		//位置坐标
		pointSearch = new LatLng(latitude, longitude);
		OverlayOptions option = new MarkerOptions().position(pointSearch).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		//设置地图的中心
		MapStatus mMapStatus = new MapStatus.Builder().target(pointSearch).zoom(14.0f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		
	}
	
	/**
	 * Sets the header title and makes the whole logo container act as the back control.
	 */
	private void initiBar(){
		View top_use_bar = findViewById(R.id.top_use_bar);
		
		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_map);
		
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/**
	 * finish runs first, then the UIHelper back animation, so the header button and the back key
	 * share one exit path.
	 */
	private void goBack(){
		finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	public void onDestroy() {
		// Location updates stop before the map is torn down, so no further fix reaches a destroyed
		// map.
		if (mLocationClient != null)
			mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Receives each periodic fix and refreshes the location layer, distance, device address and
	 * target address from it.
	 */
	public class MyBaiduLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Accuracy comes from the fix radius, and position from the fix itself.
			bdlocation = location;
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			point = new LatLng(location.getLatitude(), location.getLongitude());

			// Arguments go longitude before latitude, device point first and target second; only
			// the integer result is written to vDistance.
			int km = BmapDistanceUtil.GetShortDistanceKm(point.longitude, point.latitude, pointSearch.longitude, pointSearch.latitude);
			
			String s = "离我直线距离："+km+"公里";
			vDistance.setText(String.valueOf(km));
			vLocationMy.setText(location.getAddrStr());
			
			//搜索监听者
			// 创建GeoCoder实例对象
			GeoCoder geoCoder = GeoCoder.newInstance();
			OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {  
			    //反地理编码查询结果回调函数  
			    @Override  
			    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {  
			        // A null result or any error code other than NO_ERROR shows the fallback text
			        // instead of an address.
			        if (result == null  
			                || result.error != SearchResult.ERRORNO.NO_ERROR) {  
			            // 详细地址获取失败  
			        	vLocation.setText("抱歉，未能解析到地址");

			        } else {  
			            // 详细地址获取成功  
			        	vLocation.setText(result.getAddress());
			        }  
			        geoCoder.destroy();  //每次定位新建的检索实例，用完即释放
			    }  
			      
			    //地理编码查询结果回调函数  
			    @Override  
			    public void onGetGeoCodeResult(GeoCodeResult result) {  
			        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {  
			        	    
			        } else {  
			        }  
			    }  
			};  
			geoCoder.setOnGetGeoCodeResultListener(listener);  
			// 反Geo搜索  
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pointSearch));
			
		}
	}
}
