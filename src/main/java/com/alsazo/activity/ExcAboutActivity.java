/*
 * About screen: shows the installed version and opens the about page, customer service and
 * feedback screens, checks for an update, offers to call the support line, and logs out. The
 * update check runs httpPost.version on a background thread, which sends the response as message 1
 * to the handler. The handler parses it with httpJson.get_version and compares it with
 * config.getVersion; if they differ, a confirm dialog leads to a download progress dialog. Logout
 * sets the push alias to the value from config.aliasnot, clears the saved login and then calls
 * SysApplication's exit.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Const;
import com.alsazo.cofig.config;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogConfirm.ClickListenerInterface;
import com.alsazo.custom.CustomDialogProgressDownFile;
import com.alsazo.jdata.User;
import com.alsazo.jdata.Version;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

//关于我们
public class ExcAboutActivity extends Activity
{
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	File file;
	
	/**
	 * Created on the thread that builds the activity, so its toasts and dialogs run on the UI
	 * thread; only what == 1, sent by the update-check thread, does anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);            
			switch (msg.what) 
		    {
				case 1:
					String ms = msg.getData().get("result").toString();
					// A null result means no version could be parsed from the server response, and
					// it is reported to the user as no new release.
					final Version version = httpJson.get_version(ms);
					if(version==null)
					{
					    ui.ShowToastSimple("未检查到新版本发布");
					}
					else
					{
						// Versions are compared by exact string equality, so any difference, older
						// or newer, leads to the update prompt; for example, 1.2 installed and 1.3
						// on the server prompts, but 1.3 and 1.3 shows the up-to-date toast.
						if(version.getVersion().equals(config.getVersion(getApplicationContext())))
						{
							ui.ShowToastSimple("当前版本已是最新版本");
						}
						else
						{
						    String strVersion="当前版本"+config.getVersion(getApplicationContext())+"，最新版本"+version.getVersion()+"，是否立即下载更新？";
						    final CustomDialogConfirm dialogConfirm=new CustomDialogConfirm(ExcAboutActivity.this,"版本更新",strVersion);  
							 dialogConfirm.show();
							 
							 dialogConfirm.setClicklistener(new ClickListenerInterface() 
							 {
								public void doOk() 
								{
									dialogConfirm.dismiss();
									// The download URL comes from the parsed server response, and
									// setCancelable(false) keeps the back key from dismissing the
									// progress dialog.
									CustomDialogProgressDownFile dialogDown = new CustomDialogProgressDownFile(ExcAboutActivity.this, "更新",version.getUrl());  
									dialogDown.setCancelable(false);
									dialogDown.show();
									
								}
					
								public void doCancel() 
								{
									
								}
							});

						}
						
					}
					break;
				default:
					break;
		    }
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with SysApplication, whose exit is what the logout dialog calls.
		SysApplication.getInstance().addActivity(this);
		
		//选择无Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置Activity显示的主视图布局
  		setContentView(R.layout.activity_exc_about);	
		
		this.userinfo = xtcs.getUserinfo(this.getApplicationContext());
		InitialView();
	}
	

	private void InitialView() 
	{
		//设置Title
		initiBar();
		TextView m_version=(TextView)findViewById(R.id.versionView);
		String versionis=config.getVersion(this);
		m_version.setText("版本："+versionis);
        
		LinearLayout linAbout = (LinearLayout) findViewById(R.id.linAboutApp);
		linAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcAboutActivity.this,ExcWebViewActivity.class);
				intent.putExtra("url", "http://m.baidu.com/");
				intent.putExtra("title", "关于我们");
				ExcAboutActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		LinearLayout updateApp = (LinearLayout) findViewById(R.id.linUpdateApp);
		updateApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The network request runs off the UI thread; its result reaches the views only
				// through the handler message built below.
				Thread thread = new Thread() {  
                    @Override  
                    public void run() {
                    	String response=httpPost.version(getApplicationContext());
                    	Message msg = new Message();
                        msg.what = 1;
                        Bundle b = new Bundle();
                        b.putString("result", response);
                        msg.setData(b);
                        handler.sendMessage(msg);
		            	// The spinner is stopped from the worker thread right after the message is
		            	// queued, so the handler may still be parsing when it closes.
		            	ui.ProgressStop();
                    } 
                }; 
                // The spinner is started before the thread so it is already showing when any
                // response arrives.
                ui.ProgressStart("正在检查版本");
                thread.start(); 

			}
		});
		
		LinearLayout softHelp = (LinearLayout) findViewById(R.id.linSoftHelp);
		softHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcAboutActivity.this,ExcKefuActivity.class);
				ExcAboutActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		LinearLayout suggest = (LinearLayout) findViewById(R.id.linSuggest);
		suggest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcAboutActivity.this,ExcFeedbackActivity.class);
				ExcAboutActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		LinearLayout linExit = (LinearLayout) findViewById(R.id.linExit);
		linExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CustomDialogConfirm dialogConfirm=new CustomDialogConfirm(ExcAboutActivity.this,"是否确定退出？");  
				 dialogConfirm.show();
				 
				 dialogConfirm.setClicklistener(new ClickListenerInterface() 
				 {
					public void doOk() 
					{
						//解除别名
						final String alias=config.aliasnot(getApplicationContext());	
						// The callback only prints the alias and the status code; logout carries
						// on at once without waiting for the result.
						JPushInterface.setAlias(getApplicationContext(), alias,new TagAliasCallback()
						{
							@Override
							public void gotResult(int arg0, String arg1, Set<String> arg2)
							{
								System.out.println("alias:"+alias);
								System.out.println("setAlias status:"+arg0);
							}
						});	 
						// The stored login is cleared while this activity is still alive, before
						// SysApplication exit is called.
						config.ClearUserLogin(ExcAboutActivity.this);
						SysApplication.getInstance().exit();								
					}
		
					public void doCancel() 
					{

					}
				});
			}
		});
		
		
		TextView takePhone=(TextView)findViewById(R.id.takePhoneView);
		// The label shows Const.kefuTelPhoneShow, but the dialled number comes from
		// Const.kefuTelPhone(), so the shown form can differ from the digits dialled.
		takePhone.setText(Const.kefuTelPhoneShow);
		takePhone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				final CustomDialogConfirm dialogConfirm=new CustomDialogConfirm(ExcAboutActivity.this,"提示","是否确定拨打客服电话？");  
				dialogConfirm.show();
				 
				dialogConfirm.setClicklistener(new ClickListenerInterface() 
				{
					public void doOk() 
					{
						try
						{
							// ACTION_CALL places the call directly instead of opening the dialer;
							// any exception from starting it, such as a missing call permission,
							// is reported as a wrong number.
							Intent intent=new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"+Const.kefuTelPhone()));
							startActivity(intent);
						}catch(Exception e)
						{
							ui.showAlertWarring("号码错误");
						}
					}
						
					public void doCancel() 
					{
	
					}
				});
			}
		});
	}
	
	/**
	 * Sets the shared title bar text, and makes the whole left container, not only the image
	 * button inside it, trigger goBack.
	 */
	private void initiBar()
	{
  		View top_use_bar = findViewById(R.id.top_use_bar);
  	  
  		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
  		//设置Title文字
  		head_text.setText(R.string.title_about);
  	  
  		//Title左方返回按钮
  		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
  		LinearLayout Lin_head_logo=(LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
  		Lin_head_logo.setOnClickListener(new OnClickListener() 
  		{
			@Override
			public void onClick(View arg0) {
				goBack();
			}
  		});
	}
	
	/**
	 * Finishes the activity, then plays the back transition; the hardware back key and the title
	 * button both come here, so they behave the same.
	 */
	private void goBack()
	{
		ExcAboutActivity.this.finish();
		ui.animBack();
	}
	
	@Override
	public void onBackPressed() 
	{
		goBack();
	}
	
	//下载Apk文件
	protected File downLoadFile(String httpUrl){
	   	  // Downloads httpUrl to a fixed apk path under /sdcard/update, overwriting any earlier
	   	  // file, and returns that file. It returns null on a malformed URL, or on an I/O error
	   	  // after closing whatever was opened.
	   	  File filescard = new File("/sdcard/update");
	      if (!filescard.exists()) {
	          filescard.mkdir();
	      }
	      File file = new File("/sdcard/update/updata.apk");
	      try {
	          URL url = new URL(httpUrl);
	          HttpURLConnection conn = null;
	          InputStream is = null;
	          FileOutputStream fos = null;
	          try {

	              conn = (HttpURLConnection) url.openConnection();
	              is = conn.getInputStream();
	              fos = new FileOutputStream(file);
	              byte[] buf = new byte[256];
	              int read = 0;
	              conn.connect();
	              // getContentLength gives the byte count the server declared, which is used only
	              // for the progress figure below.
	              int length=conn.getContentLength();
	              int count=0;
	              // A status of 400 or more shows a timeout toast and skips the copy loop, but the
	              // method still goes on to return the file.
	              if (conn.getResponseCode() >= 400) {
	                  ui.ShowToastSimple("连接超时");
	              }
	              else 
	              {
	                  while (is != null) 
	                  {
	                      // read returns -1 at end of stream; any result of 0 or less ends the
	                      // loop and shows the completion toast.
	                      read = is.read(buf);
	                      if (read <= 0) {
	                          ui.ShowToastSimple("下载完成");
	                          break;
	                      }
	                      count+=read;
	                      // Worked example: with length 1000 and count 256, the float division
	                      // gives 0.256, times 100 is 25.6, and the int cast yields 25.
	                      int IntProgress=(int)((float)count/(float)length*100);
	                      System.out.println("IntProgress:"+count+"/"+length);
	                      fos.write(buf, 0, read);
	                  }
	              }	              

	              conn.disconnect();
	              fos.close();
	              is.close();
	          } catch (IOException e) {
	              e.printStackTrace();
	              // 关闭已打开的流和连接
	              try {
	                  // Errors while closing are swallowed so that the connection is still
	                  // disconnected and null is returned.
	                  if (fos != null) fos.close();
	                  if (is != null) is.close();
	              } catch (IOException ex) {
	              }
	              if (conn != null) conn.disconnect();
	              return null;
	          }

	      } catch (MalformedURLException e) {
	          e.printStackTrace();
	          return null;
	      } 
	      
	      return file;
	      
	}
	
	
	
}
