/*
 * Shows a field's photos as swipeable pages, with a row of dots marking the current page. The
 * Field comes from the intent extra "field"; its pipe-separated pictures string becomes full URLs
 * by prefixing the field's resource server. loadPhoto creates one ImageView and one dot per URL,
 * so index i links URL, photo and dot. The pager adapter loads each bitmap only when its page is
 * created, and the page listener moves the highlight to the selected dot.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CornerListView;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.User;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;
import java.util.Map;

public class ExcFieldPhotoActivity extends Activity {
	/**
	 * Set in onCreate before InitialView, since the header title and the photo list both read it.
	 */
	Field field;
	
	ViewGroup group;
	CornerListView listView;
	httpUtil http=new httpUtil(this);
	UIHelper ui=new UIHelper(this);
	User userinfo;
	List<Map<String, String>> listData = null;
	
	String user;
	String pass;
	
	private ViewPager viewPager;// android-support-v4中的滑动组件
    /**
     * photos, tips and urls share one length and one index per picture.
     */
    private ImageView[] photos; //用于存放图片组件
    private ImageView[] tips;   // 页数小圆点
    private String[] urls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_field_photo);	
		userinfo=xtcs.getUserinfo(getApplicationContext());
		
		field = (Field) getIntent().getSerializableExtra("field");
		System.out.println(field.getField_name());
			
		InitialView();
		
	}

	private void InitialView(){
		initiBar();	
		
		Button btnBack=(Button) findViewById(R.id.btnBackView);
		btnBack.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
		//设置页数布点
		group = (ViewGroup) findViewById(R.id.viewGroup);// 页数
		// Clears the dots so only the ones added by loadPhoto remain.
		group.removeAllViews();// 清除所有的view	
		// The pictures string is split on '|'; the backslashes are needed because split takes a
		// regex in which a bare | would match everywhere. With server S, "a.jpg|b.jpg" becomes
		// [S+"a.jpg", S+"b.jpg"].
		String ur=field.getPictures();
		// A blank string or the literal text "null" shows a no-photos toast, and no pager adapter
		// is set.
		if(!ur.trim().equals("")){
			urls=ur.split("\\|");
			if(!ur.equals("null")){
				for(int i=0;i<urls.length;i++){
					urls[i]=field.getResourceServer()+urls[i];
					System.out.println(urls[0]);
				}
				loadPhoto();
			}else{
				ui.ShowToastSimple("暂无场地图片");
			}			
		}else{
			ui.ShowToastSimple("暂无场地图片");
		}
	}
	
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_title = (TextView) top_use_bar
				.findViewById(R.id.head_text);
		head_title.setText(R.string.title_field_photo);
		// The field name replaces the resource title set on the line before, so the header shows
		// the field name.
		head_title.setText(field.getField_name());
		ImageButton button = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	

	private void loadPhoto(){
		tips = new ImageView[urls.length];
		photos = new ImageView[urls.length];
		for (int i = 0; i < tips.length; i++) {
			System.out.println("urls:"+i+"-"+urls[i]);
			//小点点
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tips[i] = imageView;
			// The pager opens on page 0, so the first dot starts highlighted.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_focus);// 默认是第一页高亮
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_blur);
			}
			group.addView(imageView);
			//加载图片
			ImageView photo = new ImageView(this);
			photo.setScaleType(ImageView.ScaleType.FIT_CENTER);// 按比例缩放并居中显示
			photos[i] = photo;
		}
	      // 设置Adapter
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyAdapter(photos));
		
		// 绑定一个监听器，这用在你滑动了不同的页面，然后可以设置页数号码变化
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    	   
	           // Walks every dot so exactly one, the one at selectItems, is highlighted after each
	           // page change.
	           public void onPageSelected(int selectItems) {// 页面切换后调用
	        	   // 把当前选中页面对应的小圆点设为高亮
		           
	               for (int i = 0; i < tips.length; i++) {
	            	   if (i == selectItems) {
	            		   tips[i].setBackgroundResource(R.drawable.dot_focus);// 当前页高亮
					   } else {
						   tips[i].setBackgroundResource(R.drawable.dot_blur);
					   }
	               }
	           }
	           public void onPageScrolled(int arg0, float arg1, int arg2) {// ViewPager在滚动时调用
	           }
	           public void onPageScrollStateChanged(int arg0) {// 滚动状态改变时调用
	              
	           }
	      });
	}
	
	private void loadData() {
		
	}
	
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	public void onBackPressed() {		
		goBack();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			System.out.println(result);
		}
	};
	
	/**
	 * Pages are the prebuilt ImageViews passed in; no bitmaps are cached here, so each time a page
	 * is created a new AsyncImageLoader requests its URL again.
	 */
	public class MyAdapter extends PagerAdapter {
		  
	       private ImageView[] photos;
	      
	       public MyAdapter(ImageView[] photos) {
	              this.photos = photos;
	       }
	      
	       @Override
	       public int getCount() {
	              return photos.length;
	       }
	 
	       @Override
	       public boolean isViewFromObject(View arg0, Object arg1) {	   
	              // instantiateItem returns the page view itself as its key, so identity
	              // comparison is enough.
	              return arg0 == arg1;
	       }
	 
	       @Override
	       public void destroyItem(ViewGroup container, int position, Object object) {	           
	              // Only detaches the view; the ImageView stays in photos and is re-added and
	              // reloaded when the page comes back.
	              container.removeView(photos[position]);
	       }
	       
	       @Override
	       public Object instantiateItem(ViewGroup container, final int position) {	     
	    		AsyncImageLoader asyn = new AsyncImageLoader();
		      	Bitmap bitmap = asyn.loadBitmap(urls[position],false, new AsyncImageLoader.ImageCallback() {
		      		@Override
		      		public void imageLoaded(Bitmap bitmap) {
		      			// A null bitmap in the callback means loading failed, and the toast names
		      			// the URL.
		      			if(bitmap!=null)
		      					photos[position].setImageBitmap(bitmap);
		      				else
		      					ui.ShowToastSimple("图片地址无法解析,"+urls[position]);
		      		}
		      	});
		      	if (bitmap != null) {
		      		photos[position].setImageBitmap(bitmap);
		      	}
              // The page must be attached to the container before it is returned as the key.
              container.addView(photos[position]);
              return photos[position];
       }
	}
	
}
