/*
 * Downloads the file at a URL on a background thread into update.apk under FileUtil.saveFileDir(),
 * showing progress in a dialog, then hands the result to the package installer. onCreate builds
 * the view and starts the worker, which streams the response in 1024-byte chunks and posts message
 * codes to handler. The handler updates the text, shows toasts, resets the counters and opens the
 * file. The worker and handler share fileSize, downloadSize, downloadOk and isCancel, and the
 * cancel button sets isCancel, which the read loop checks before each read.
 */
package com.alsazo.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alsazo.util.FileUtil;
import com.alsazo.xueche.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CustomDialogProgressDownFile extends Dialog {
	
	private Context context = null;
	private String title = null;
	private String url = null;
	/**
	 * Message codes that downloadFile posts and the handler's switch reads.
	 */
	private final int DOWNLOAD_PREPARE = 0;
	private final int DOWNLOAD_WORK = 1;
	private final int DOWNLOAD_OK = 2;
	private final int DOWNLOAD_ERROR = 3 ;
	private final String TAG = "CustomDialogProgressDownFile";
	TextView tvMsg; 
	Button dialog_ok;
	/**
	 * downloadOk is set only by the worker before it posts DOWNLOAD_OK, so the handler can tell a
	 * finished download from a cancelled one; isCancel is set by the button.
	 */
	private boolean downloadOk=false,isCancel=false;
	 private String filePath = FileUtil.saveFileDir()+ "update.apk";   
	 /**
	  * Same path as filePath; this is the file openFile hands to the installer.
	  */
	 final File file = new File(filePath);
	 
	//资料大小
	int fileSize = 0,downloadSize = 0;
	
	public CustomDialogProgressDownFile(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomDialogProgressDownFile(Context context, String title, String url) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.url = url;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_info, null);
		setContentView(view);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		TextView dialog_title = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		dialog_title.setText(title);
		
		tvMsg = (TextView) view
				.findViewById(R.id.tv_dialog_message);
		if(tvMsg != null) {
			tvMsg.setText("下载进度说明");
		}
		
		//默认按钮
		dialog_ok = (Button) view.findViewById(R.id.tv_dialog_ok);
		dialog_ok.setText("取消下载");
		//取消按钮监听者,中断循环跳出
		dialog_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loop stops only at its next isCancel check, so a partly written file stays
				// on disk.
				dismiss();
				isCancel = true;
			}
		});
		
		//启动新的线程下载文件
		Thread temp = new Thread(){
			@Override
			public void run() {
				// Reads the network off the thread that built the dialog; results reach the UI
				// only through handler messages.
				downloadFile();
			}
		};
		
		// 开始下载线程
		temp.start();
	}

	 /** 
     * 下载到本地 
     */  
    private void downloadFile() {  
        InputStream is = null;
        FileOutputStream fos = null;
        try {  
        	URL u = new URL(url);
			URLConnection conn = u.openConnection();
			is = conn.getInputStream();
			// getContentLength returns -1 when the length is unknown, so the check below treats
			// that as a failure and never creates the file.
			fileSize = conn.getContentLength();
			// 根据响应获取文件大小
			// 连接服务器失败
			if(fileSize < 1 || is == null){
				handler.sendEmptyMessage(DOWNLOAD_ERROR); 
			} else {
				handler.sendEmptyMessage(DOWNLOAD_PREPARE);
				fos = new FileOutputStream(filePath);
				// 创建读取文件缓冲
				byte[] buf = new byte[1024];
				downloadOk = false;

				// 循环从输入流读取数据
				while (!isCancel) {
					// 把数据读到缓冲区
					int len = is.read(buf);
					// 累加已下载长度
					downloadSize += Math.max(len, 0);
					// One WORK message per read, including the final one; a 3000-byte body reads
					// 1024, 1024 and 952 bytes, then -1, giving four messages.
					handler.sendEmptyMessage(DOWNLOAD_WORK); 

					// 下载完毕
					if (len <= 0) {
						// 先标记完成,再通知界面线程
						downloadOk = true;
						handler.sendEmptyMessage(DOWNLOAD_OK); 
						// 跳出循环
						break;
					}
					// 向文件输出流写入数据
					fos.write(buf, 0, len);
					// 刷新文件输出流
					fos.flush();					
				}
				
				// 判断在没下载完成的情况下结束
				if (!downloadOk) {
					// 设置提示信息: 下载已取消
					handler.sendEmptyMessage(DOWNLOAD_OK); 
				}
				// 关闭输入流
				is.close();
				// 关闭文件输出流
				fos.close();
			}
			
        } catch (Exception e) {  
			// DOWNLOAD_ERROR does not dismiss, so the dialog stays open after a failure.
			handler.sendEmptyMessage(DOWNLOAD_ERROR); 
            e.printStackTrace();  
			// 关闭已打开的流(关闭输入流也释放连接)
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (Exception ex) {
			}
        }  
    }  
    

    // 定义文件打开方法  
    private void openFile(File file) {  
        Log.e("OpenFile", file.getName());  
        Intent intent = new Intent();  
        // Needed for startActivity when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(Intent.ACTION_VIEW);  
  
        // 设置intent的file与MimeType  
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
        context.startActivity(intent);  
    }  

    /**
     * Built without a looper argument, so messages run on the looper of the thread that constructs
     * the dialog.
     */
    private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case DOWNLOAD_PREPARE:
				Toast.makeText(context, "准备下载", Toast.LENGTH_SHORT).show();
				tvMsg.setText("准备下载");
				Log.e(TAG, "文件大小:"+fileSize);
				break;
			case DOWNLOAD_OK:
				// DOWNLOAD_OK covers both completion and cancellation; only a completed download
				// opens the file.
				if(!downloadOk){
					Toast.makeText(context, "下载已取消", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
					//打开文件
					openFile(file);
				}
				//还原数值
				downloadSize = 0;
				fileSize = 0;
				dismiss();
				break;
			case DOWNLOAD_ERROR:
				//还原数值
				downloadSize = 0;
				fileSize = 0;
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_WORK:
				Log.e(TAG, "已经下载:"+downloadSize);
				//计算百分比
				int progress = (downloadSize * 100 ) / fileSize;
				// Shows downloaded bytes over total bytes, both formatted by FileUtil.
				tvMsg.setText(FileUtil.FormetFileSize(downloadSize)+"/"+FileUtil.FormetFileSize(fileSize));
				break;	
    		}
    		super.handleMessage(msg);
    	}
    };
}
