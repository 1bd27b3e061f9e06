/*
 * Shows a web page full screen. It reads a title and a URL from the launching intent, substitutes
 * defaults when either extra is absent, puts the title in the top bar and loads the URL in a
 * WebView with JavaScript enabled. Links clicked inside the page open in the same WebView. Both
 * the top bar's back area and the system back key close the activity through goBack.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcWebViewActivity extends Activity {
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo=null;
	
	String title;
	String url;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared SysApplication instance before any views are set
        // up.
        SysApplication.getInstance().addActivity(this);
        // A window feature has to be requested before setContentView; requesting it after the
        // content is set throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏  
        setContentView(R.layout.activity_exc_webview);
        userinfo = xtcs.getUserinfo(getApplicationContext());
        
        Intent intent = getIntent(); 
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // After these two defaults both fields are non-null, so the check in InitialView takes the
        // loading branch for any intent.
        if(title==null){ title="未定义标题";}
    	if(url==null){ url = "http://www.app.example/";}
        InitialView();
    }

	private void InitialView() {
        initiBar();
		
		if(title!=null&&url!=null){
			WebView web = (WebView)findViewById(R.id.webView);
			web.getSettings().setJavaScriptEnabled(true);
			web.loadUrl(url);
			// Loading the clicked URL into the same view and returning true keeps navigation
			// inside this WebView instead of passing it to another app.
			web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //在当前webView中加载url  
                    //如果不做任何处理，浏览器将会调用系统的Browser打开这个链接  
                	view.loadUrl(url);
                    return true;  
                }
			});
		}else{
			ui.showAlertWarring("标题或url地址错误");
		}
    }
  
    //读取返回结果，不做其他处理
    private Handler handler=new Handler(){
    	
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg); 
                
                // A message whose bundle has no "result" entry would throw a NullPointerException
                // here.
                msg.getData().get("result").toString();
        }
    };

    
    //标题栏及标题设置
    private void initiBar() {
    	
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView head_title = (TextView)top_use_bar.findViewById(R.id.head_text);
		head_title.setText(title);
		//默认左上角为返回键
		ImageButton button = (ImageButton)top_use_bar.findViewById(R.id.head_logo);
		// The click listener is on the LinearLayout that wraps the button, so the whole area
		// responds and not only the ImageButton.
		LinearLayout lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
            	goBack();
			}
    	});
	}
    
    /*
	 * 返回键
	 */
	private void goBack() {
        // Shared by the top bar and onBackPressed, so both ways of leaving close the screen with
        // the same back animation.
        this.finish();
        ui.animBack();
    }
         
    /*
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
    
}
