/*
 * Shows and edits the logged-in user's profile: name, nickname, email, sex and avatar, with the
 * phone number partly masked. onCreate loads the stored profile into userinfo, and InitialView
 * fills the views and attaches one click handler per row. Each edit dialog first writes the new
 * value into its TextView and then calls thread_update, which compares the views with userinfo on
 * a worker thread and posts its result to handler as what 1. For the avatar, a gallery pick
 * (request 1) or camera shot (request 2) goes to crop (request 3). The cropped bitmap is saved to
 * upfile and uploaded by thread_upfile (what 3), and on success the handler stores the returned
 * file name in avatar and runs thread_update again. A separate thread downloads the current avatar
 * and posts what 2.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.web;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogInput;
import com.alsazo.custom.CustomDialogListViewRadio;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.util.FileUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.UploadFile;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看用户资料
 */
public class ExcUserInfoActivity extends Activity{
	String user = null;
	String pass = null;
	
	//用户头像
	String filePath;
	/**
	 * Server-side file name taken from a successful upload response and sent by thread_update as
	 * the avatar parameter.
	 */
	String avatar;
	/**
	 * Filled either from the downloaded avatar or directly from the cropped bitmap, before its
	 * upload finishes.
	 */
	CircleImageView userImage;
	
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	
	User userinfo = null;
	
	TextView userName = null; 
	TextView userNickName = null; 
	TextView userEmail = null; 
	TextView userPhone = null;
	TextView userSex = null; 
	
	LinearLayout linPhoto = null;
	LinearLayout linPhone = null;
	LinearLayout linName = null;
	LinearLayout linNickName = null;
	LinearLayout linSex = null;
	LinearLayout linEmail = null;
	
	/**
	 * Code of the sex picked in the dialog; it stays null until the user picks one, and
	 * thread_update sends sex only when it is non-null and differs from the stored code.
	 */
	String sex = null;
	/**
	 * Position in the Dic.sex() list, used to preselect the radio dialog; starts from the stored
	 * sex and follows each pick.
	 */
	int sexint  = 0;
	
	Resources res = null; 
	
	//拍照上传
	boolean parm;
	/**
	 * Written by the download thread and read by the handler's what 2 branch.
	 */
	Bitmap userBitmap = null;   // 用户头像
	/**
	 * Non-null from the first saved crop onward, and thread_update adds the avatar parameter
	 * whenever it is non-null.
	 */
	File upfile = null;
	/**
	 * Target file for the camera picture; it is assigned only when FileUtil.SDKState() is true,
	 * and it is deleted after a crop result arrives.
	 */
	File tempFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_userinfo);
		
		// Every view, dialog and worker thread below reads userinfo, so it is loaded before
		// InitialView.
		userinfo  = xtcs.getUserinfo(getApplicationContext());
		
		InitialView();
	}
	
	private void InitialView()
	{
		initiBar(); //加载标题和返回按钮
        
		 res =getResources();       //Resource  
	    
        userName = (TextView)findViewById(R.id.userNameView);
        // A null value, the literal text "null" and an empty string all show the R.string.isnull
        // placeholder; thread_update never submits a field that still shows that placeholder.
        if(userinfo.getName() == null){
        	userName.setText(R.string.isnull);
        }
        else
        {
        	if(userinfo.getName().equals("null")){
	        	userName.setText(R.string.isnull);
	        }else if(userinfo.getName().equals("")){
	        	userName.setText(R.string.isnull);
	        }
	        else
	        	userName.setText(userinfo.getName());
        }


        userNickName = (TextView)findViewById(R.id.userNickNameView);
        if(userinfo.getNickName() == null){
        	userNickName.setText(R.string.isnull);
        }
        else
        {
        	if(userinfo.getNickName().equals("null")){
        		userNickName.setText(R.string.isnull);
	        }else if(userinfo.getNickName().equals("")){
	        	userNickName.setText(R.string.isnull);
	        }
	        else
	        	userNickName.setText(userinfo.getNickName());
        }


        userEmail = (TextView)findViewById(R.id.userEmailView);
        if(userinfo.getEmail() == null){
        	userEmail.setText(R.string.isnull);
        }
        else
        {
        	if(userinfo.getEmail().equals("null")){
        		userEmail.setText(R.string.isnull);
	        }else if(userinfo.getEmail().equals("")){
	        	userEmail.setText(R.string.isnull);
	        }
	        else
	        	userEmail.setText(userinfo.getEmail());
        }


        // Keeps the first three characters and everything from index 7; for example 13812345678
        // becomes 138****5678.
        userPhone = (TextView)findViewById(R.id.userPhoneView); 
        if(userinfo.getLoginName() != null)
        userPhone.setText(userinfo.getLoginName().substring(0,3)+"****"+userinfo.getLoginName().substring(7,userinfo.getLoginName().length()));

        userSex = (TextView)findViewById(R.id.userSexView);
        // Code "0" shows 女 and code "1" shows 男; any other value shows the placeholder.
        if(userinfo.getSex()== null){
        	userSex.setText(R.string.isnull);
        }
        else if(userinfo.getSex().equals("")){
        	userSex.setText(R.string.isnull);
        }
        else if(userinfo.getSex().equals("null")){
        	userSex.setText(R.string.isnull);
        }
        else  if(userinfo.getSex().equals("0")){
        	userSex.setText("女");
        }
        else  if(userinfo.getSex().equals("1")){
        	userSex.setText("男");
        }
        else
        	userSex.setText(R.string.isnull);
        
        sexint = Dic.sexPostion(userinfo.getSex());
                
        LinearLayout linPhoto = (LinearLayout)findViewById(R.id.linPhotoView);
        LinearLayout linPhone = (LinearLayout)findViewById(R.id.linPhoneView);
        LinearLayout linName = (LinearLayout)findViewById(R.id.linNameView);
        LinearLayout linNickName = (LinearLayout)findViewById(R.id.linNickNameView);
        LinearLayout linSex = (LinearLayout)findViewById(R.id.linSexView);
        LinearLayout linEmail = (LinearLayout)findViewById(R.id.linEmailView);
        
        //图片修改
        linPhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 // Item index 0 (gallery) and index 1 (camera) start request codes 1 and 2, which
				 // onActivityResult tells apart.
				 AlertDialog.Builder dialog = new AlertDialog.Builder(ExcUserInfoActivity.this)
	                .setItems(new String[] { "从手机相册选择", "拍照"}  //数组
	                , new DialogInterface.OnClickListener() {

	                    public void onClick(DialogInterface dialog, int which) 
	                    {	
	                    	//从手机相册选择
	                    	if (which == 0) {
            					ui.ShowToastSimple("相册");
            					Intent intent = new Intent(Intent.ACTION_PICK);
            					intent.setType("image/*");
            					startActivityForResult(intent, 1);
	                        }
	                    	
	                    	//调用手机相机获取图片 并显示
	                        if (which == 1) {
	                        	ui.ShowToastSimple("拍照");
	            				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
                               // 判断存储卡是否可以用，可用进行存储  
                               if (FileUtil.SDKState()) {  
                                    tempFile = new File(FileUtil.saveFileDir(),  
                                   		 FileUtil.saveFileName(".jpg"));   
                                    Uri uri = Uri.fromFile(tempFile);  
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
                               }  

	            				startActivityForResult(intent, 2);

	                        }
	                                    
	                    }
	                }).setTitle("设置头像");

				dialog.setCancelable(true);
				dialog.show();
				
			}
		 });
        
        //电话修改
        linPhone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

			}
		});
        
        //姓名修改
        linName.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Prefilled with the current view text, which may be the placeholder.
				CustomDialogInput dialogInput = new CustomDialogInput(ExcUserInfoActivity.this, "姓名", userName.getText().toString(), InputType.TYPE_CLASS_TEXT);
				dialogInput.setCancelable(false);
				dialogInput.show();
				dialogInput.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
					
					public void doOk(String s) {
						// The view is updated before saving because thread_update reads the new
						// value from the view, not from the dialog.
						userName.setText(s);
						thread_update(); //保存数据
					}
					
					public void doCancel() {
						
					}
				});
				
			}
		});
        
      //昵称修改
        linNickName.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CustomDialogInput dialogInput = new CustomDialogInput(ExcUserInfoActivity.this, "昵称", userNickName.getText().toString(),InputType.TYPE_CLASS_TEXT);
				dialogInput.setCancelable(false);
				dialogInput.show();
				dialogInput.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
					
					public void doOk(String s) {
						userNickName.setText(s);
						thread_update(); //保存数据
					}
					
					public void doCancel() {
						
					}
				});
			}
		});
        
       //性别修改
        linSex.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the sex list with the current position preselected.
				CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(ExcUserInfoActivity.this, Dic.list2Items(Dic.sex()) ,sexint);
				dialog.show();
				dialog.setClicklistener(new CustomDialogListViewRadio.ClickListenerInterface() {
					
					public void doOk(int value) {
						userSex.setText(Dic.sexName(value));
						// Keeping both the code and the position makes the next dialog open on
						// this choice and lets thread_update detect the change.
						sex = Dic.sexCode(value);
						sexint = value;
						thread_update(); //保存数据
					}
					
				});
			}
		});
        
      //邮件修改
        linEmail.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CustomDialogInput dialogInput = new CustomDialogInput(ExcUserInfoActivity.this, "邮箱", userEmail.getText().toString(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				dialogInput.setCancelable(false);
				dialogInput.show();
				dialogInput.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
					
					public void doOk(String s) {
						userEmail.setText(s);
						thread_update(); //保存数据
					}
					
					public void doCancel() {
						
					}
				});
			}
		});
		
		//加载头像
		userImage = (CircleImageView)findViewById(R.id.userImageView);
		// Loads the avatar from the resource server plus the stored avatar path; it posts what 2
		// whether or not the download succeeds.
		Thread thread_img = new Thread() {
			private String result = "";
			@Override
			public void run() {
			String url = userinfo.getResourceServer()+userinfo.getAvatar();
			System.out.println(url);
			try {
				userBitmap = httpUtil.execute_get_bitmap(url,false);
				result = "ok";
			} catch (Exception e) {
			}
				// 向主线程返回消息
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result",result);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("获取头像");
		thread_img.start();
	} //end InitialView
	
	private void initiBar() {
		View top_use_bar = this.findViewById(R.id.top_use_bar); //加载标题
		//标题值
		TextView text_head = (TextView) top_use_bar.findViewById(R.id.head_text);
		text_head.setText(R.string.title_userinfo);
		
		//返回按钮设置
		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout)top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            goBack();
	         }
		});
	} //end initiBar
	
	//对URL参数值进行编码
	private static String encodeParam(CharSequence value) {
		try {
			return URLEncoder.encode(value.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.toString();
		}
	}
	
	/**
	 * Sends only the fields that differ from userinfo and updates userinfo first; the handler keeps
	 * it only if the server accepts, so a second save without edits reports no change and a failed
	 * one is sent again.
	 */
	private void thread_update() {
		 parm = false;	
		 Thread thread  = new Thread(){ 
        	 public void run(){
        		 String result = ""; 

	        	List<Object> rawParams = new ArrayList<Object>();
	        	 
	        	System.out.println(userinfo.getToken());
	        	 
        	     // The placeholder text for empty fields; any field still showing it is left out
        	     // of the request.
        	     String empty = getResources().getString(R.string.isnull);

	        	 // 接口地址
	             String urlstring = web.url_account_profile(getApplicationContext());
	             // The token is the first query parameter, so each changed field is appended with
	             // "&".
	             String url = urlstring+"?token="+userinfo.getToken();
	             
	             //判断哪些参数变化了 需要提交是否需要提交
	             if( !userName.getText().equals(userinfo.getName()) && !userName.getText().toString().equals(empty)){
	            	 userinfo.setName(userName.getText().toString()); //设置客户的姓名
	            	 url = url+"&userName="+encodeParam(userName.getText());
	            	 parm = true;
	             }
	             
	             // Sent without encoding because it is a code from Dic.sexCode, not free text.
	             if( sex != null && !sex.equals(userinfo.getSex()) ){
	            	 userinfo.setSex(sex);
	            	 url = url+"&sex="+sex;
	            	 parm = true;
	             }
	             
	             if( !userEmail.getText().equals(userinfo.getEmail()) && !userEmail.getText().toString().equals(empty) ){
	            	 userinfo.setEmail(userEmail.getText().toString());;
	            	 url = url+"&email="+encodeParam(userEmail.getText());
	            	 parm = true;
	             }
	             
	             if( !userNickName.getText().equals(userinfo.getNickName()) && !userNickName.getText().toString().equals(empty) ){
	            	 userinfo.setNickName(userNickName.getText().toString());;
	            	 url = url+"&nickName="+encodeParam(userNickName.getText());
	            	 parm = true;
	             }
	             
	              // Because upfile is never cleared, any save after an upload also resends the
	              // current avatar name.
	              if(upfile != null){
		            	  url = url+"&avatar="+avatar;
		            	 userinfo.setAvatar(avatar);

		            	 parm = true;
		              }
	         	
	             System.out.println("url:"+url);
	             // When nothing changed, no request is made and the fixed "未修改" text goes to the
	             // handler instead.
	             if(parm){
		             try {
		            		 // A failed request gives a failure text, which the handler shows as a
		            		 // toast since no state can be parsed from it.
		            		 result = http.execute_put(url, null);
					} catch (Exception e) {
						result = "用户资料更新失败";
					}
	             }
	             else
	            	 result = "用户资料未修改";
	       
				// 获取修改资料返回值
				ui.ProgressStop();
				Message responseMsg = new Message();
				// what 1 selects the profile-update branch of the handler.
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result",result);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
        	 }
        };

		ui.ProgressStart("资料保存中");
		thread.start();
		
		
	}
	
	/*** 上传图片*/
	private void thread_upfile()  {
		// Uploads upfile to the avatar endpoint on a worker thread and posts the server reply, or
		// a failure text, as what 3.
		Thread thread_upload = new Thread() {
			@Override
			public void run() {
				String result = "";
				List<Object> params = new ArrayList<Object>();   
				
	        	// The token is printed before it is appended as the first query parameter of the
	        	// upload URL.
	        	System.out.println(userinfo.getToken());
	        	 
	            String urlstring = web.url_account_avatar(getApplicationContext());
	            String url = urlstring+"?token="+userinfo.getToken();
                      
				try {
					// Request URL carries the token as a query parameter; an exception gives a
					// failure text.
					result = UploadFile.uploadFile(url, upfile); // 上传文件
				} catch (Exception e) {
					System.out.println(e.toString());
					result = "照片更新失败";
				}
				
				// 上传图片返回信息
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 3;
				Bundle b = new Bundle();
				b.putString("result", result);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);

			}
		};
		ui.ProgressStart("正在上传更新图片");
		thread_upload.start();
	}
	
	//处理线程返回的消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			
			//修改返回的结果
			if (msg.what == 1) {
				// A reply whose state cannot be parsed is shown as plain text; code "1" means
				// success.
				State state = httpJson.get_state(result);
				// 服务器接受后才保留本地资料；否则恢复已保存的资料，再次保存时重新提交
				if (state != null && state.getCode().equals("1"))
					xtcs.saveUserInfo(userinfo, getApplicationContext());
				else
					userinfo = xtcs.getUserinfo(getApplicationContext());
				if (state == null) {
					ui.ShowToastSimple(result);
				} else {
					if (state.getCode().equals("1")) 
						//返回设为成功
						ui.ShowToastSimple("用户资料更新成功");
					else
						ui.showAlertWarring("用户资料更新失败,"+result);
				}
			}
			
			//加载头像返回结果
			if(msg.what == 2){
				System.out.println("加载头像图片成功");
				// The bitmap stays null when the download failed, and then the view keeps its
				// current image.
				if(userBitmap != null)
				      userImage.setImageBitmap(userBitmap);
			}
			
			
            //上传图片返回
			 if (msg.what == 3) {
	              System.out.println(result);
	              // On code "1", the reply is expected to hold "datum", whose text is parsed again
	              // to read "file".
	              State state = httpJson.get_state(result);
	              if (state == null) {
	                    ui.ShowToastSimple(result);
	              } else if (state.getCode().equals("1")) {
	            		 ui.ShowToastSimple("头像上传成功");
	                     JSONObject json= null;
	        			try {
	        				json = new JSONObject(result);
	        			} catch (JSONException e1) {
	        				e1.printStackTrace();
	        			}
	        			try {
	        				// getString returns a nested object's text as well, which is why the
	        				// value is parsed a second time.
	        				String res = json.getString("datum");
	        				json = new JSONObject(res); 
	        				avatar = json.getString("file");
	        				System.out.println(avatar);
	        				//更新个人资料中的头像信息
	        				thread_update();

	        			} catch (JSONException e4) {
	        				e4.printStackTrace();
	        				ui.ShowToastSimple("上传图片数据解析失败");
	        			}
	              } else{
	            	  // For a non-success code, the server's own message is appended to the
	            	  // failure text.
	            	  ui.ShowToast("照片更新失败，"+ state.getMessage());
	              }
	      
			 }
			
		}
	};  //end   处理消息
	
	private void goBack() {
		this.finish();
		ui.animBack();
	}
	@Override  
	public void onBackPressed() {  
		goBack();
		}
	
	
	//上传文件相关函数
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  

        // A cancelled picker, camera or crop returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {  
            // 判断是否是从图库相册选择图片  
            if (requestCode == 1 && data != null) {  
                Uri uri = data.getData();   //获取得到图片的地址
                crop(uri);  
            }  
            //判断是否是调用手机照相机的  
            if (requestCode == 2) {  
                // The camera result carries no URI; the picture is in tempFile, so storage is
                // checked again before cropping.
                if (FileUtil.SDKState()) {  
                    Uri uri = Uri.fromFile(tempFile);  
                    crop(uri);  
                } else {  
                	ui.ShowToastSimple("未找到存储卡，无法存储照片！");
                }  
            }  
            // The crop result carries the bitmap inline because crop asks for return-data.
            if (requestCode == 3) {  
                if (data != null) {  
                    Bitmap bitmap = data.getParcelableExtra("data");  
                    userImage.setImageBitmap(bitmap);

                    try {
						// An IOException while saving skips the upload; the preview set above
						// still stays.
						upfile = FileUtil.saveFile(bitmap);
						 thread_upfile();
					} catch (IOException e) {
						e.printStackTrace();
					}
                }  
                try {  
                	// After a gallery pick with no earlier camera shot, tempFile is null; the
                	// resulting exception is caught and printed.
                	tempFile.delete();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        super.onActivityResult(requestCode, resultCode, data);  
    }  
    
    
    //截取图片进行上传
    private void crop(Uri uri) {  
    	// 去调用系统截图功能  
       Intent intent = new Intent("com.android.camera.action.CROP");  
       // Asks the system crop action for a square 1:1 JPEG of 250 by 250 pixels, returned inline
       // under request code 3.
       intent.setDataAndType(uri, "image/*");  
       // 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁  
       intent.putExtra("crop", "true");  
       // aspectX aspectY 是宽高的比例  
       intent.putExtra("aspectX", 1);  
       intent.putExtra("aspectY", 1);  
       // outputX outputY 是裁剪图片宽高  
       intent.putExtra("outputX", 250);  
       intent.putExtra("outputY", 250);  
       intent.putExtra("outputFormat", "JPEG");// 图片格式  
       intent.putExtra("noFaceDetection", true); // 就是这个属性设置 取消人脸识别  
       intent.putExtra("return-data", true);  
       startActivityForResult(intent, 3);  
   }  
    
}
