/*
 * Lists the user's messages and lets the user mark one as read, delete one, or clear all. Loading,
 * deleting and reading each run on a background thread and report to one main-thread handler with
 * what 1, 2 or 3. A successful delete or read triggers a fresh load. Each load rebuilds the
 * adapter from the msg field and recomputes the dash-joined id string that the clear-all button
 * sends.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.Corner4ListView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.RefreshableView;
import com.alsazo.custom.RefreshableView.PullToRefreshListener;
import com.alsazo.jdata.Msg;
import com.alsazo.jdata.Msginfo;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

public class ExcMessageActivity extends Activity {

	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	User userinfo = null;
	// 处理后台返回 JSON格式数据
	Msg msg;
	String pass, user;
	// 刷新布局
	RefreshableView refreshableView;
	ListView listView;
	
	//定义msgids
	String msgids="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_exc_message);

		// The stored user's token is passed to every message request.
		userinfo = xtcs.getUserinfo(getApplicationContext());

		InitialView();

	}

	/** 初始化界面控件 */
	private void InitialView() {
		inityBar();

		listView = (Corner4ListView) findViewById(R.id.listView);
		
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		// A pull-down refresh loads without the progress dialog; the handler ends the refresh
		// animation when the reply arrives.
		refreshableView.setOnRefreshListener(new PullToRefreshListener() {
			@Override
			public void onRefresh() {
				thread_msg(true);
			}
		}, R.id.refreshable_view);
		// The first load shows the progress dialog.
		thread_msg(false);

	}

	// 初始化标题
	private void inityBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);

		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);
		head_text.setText(R.string.title_message);

		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);

		lin_head_logo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});

		Button head_img_right = (Button) top_use_bar.findViewById(R.id.head_right_btn);
		head_img_right.setText("清空");
		head_img_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Holds its initial value until a list with at least one message has been loaded,
				// so the warning is shown instead of the dialog.
				if(msgids==""){
					ui.showAlertWarring("暂无消息内容");
				} else {
				//弹出窗提示
				final CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcMessageActivity.this,"提示","是否确定清除所有消息？");
				dialogConfirm.show();
				dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
					@Override
					public void doOk() {
						//进行删除
						thread_msg_delete(msgids);
					}
					 
					@Override
					public void doCancel() {
					} 
			 });
			 
				}
			}
			});
	}

	// 加载消息内容
	private void loadData() {
		View nodate = findViewById(R.id.no_data);
		if( msg != null){
			// The placeholder is shown for an empty list and hidden otherwise; a null msg always
			// shows it.
			nodate.setVisibility(msg.getList().isEmpty() ? View.VISIBLE : View.GONE);
			// A new adapter is attached on every load, so the list always reflects the current
			// msg.
			ExcMessageActivity.myListAdapter adapter = new ExcMessageActivity.myListAdapter();
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
					//阅读消息
					thread_msg_read(msg.getList().get(postion).getId());
				}
			});
			// Ids 5, 9 and 12 build "-5-9-12", and the leading dash is then cut off to give
			// "5-9-12".
			msgids="";
			for(int i=0;i<msg.getList().size();i++){
				msgids+="-"+msg.getList().get(i).getId();
			}
			if(msgids != ""){
				msgids = msgids.substring(1);
			}
			
		} else {
			nodate.setVisibility(View.VISIBLE);
		}
		
	}

	// 自定义列表框 使用getView 填充了嵌套框架
	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msg.getList().size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup view) {
			// A new row is inflated on every call, and convertView is not reused.
			View view_ = getLayoutInflater().inflate(R.layout.list_message, null);

			final Msginfo info = msg.getList().get(postion);

			ImageView status = (ImageView) view_.findViewById(R.id.msgStatus);
			// Status "0" shows the msgStatus icon. Any other value hides it with INVISIBLE, so the
			// row layout keeps its space.
			if (info.getStatus().equals("0")) {
				status.setVisibility(View.VISIBLE);
			} else {
				status.setVisibility(View.INVISIBLE);
			}
			
			TextView date = (TextView) view_.findViewById(R.id.msgDate);
			date.setText(info.getCreate_date());
			TextView title = (TextView) view_.findViewById(R.id.MsgTitle);
			title.setText(info.getTitle());
			TextView content = (TextView) view_.findViewById(R.id.MsgContent);
			content.setText(info.getContent());

			// 对单个删除进行重新加载
			ImageView del = (ImageView) view_.findViewById(R.id.msgDelete);
			// The delete icon sends only this row's id, after confirmation.
			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 弹出窗提示
					final CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcMessageActivity.this,"提示","是否确定删除？");
					dialogConfirm.show();
					dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
						@Override
						public void doOk() {
							thread_msg_delete(info.getId());
						}

						@Override
						public void doCancel() {
						}
					});

				}
			});

			return view_;
		}

	}

	// 网路请求获取信息
	private void thread_msg(final boolean refresh) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String response = httpPost.account_messages(ExcMessageActivity.this, userinfo.getToken(),"1");
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
				if (!refresh) {
					ui.ProgressStop();
				}
			}
		};
		if (!refresh) {
			ui.ProgressStart("正在获取消息");
		}
		thread.start();
	}

	//删除消息
	private void thread_msg_delete(final String msgids){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String response = httpPost.account_messages_delete(ExcMessageActivity.this, userinfo.getToken(),msgids);
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
				ui.ProgressStop();
			}
		};
		ui.ProgressStart("正在删除消息");
		thread.start();
	}
	//已读消息
	private void thread_msg_read(final String msgids){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String response = httpPost.account_messages_read(ExcMessageActivity.this,userinfo.getToken(),msgids);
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
	
	// 数据线程处理
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			State code = httpJson.get_state(result);
			//加载自己的消息
			if (msg.what == 1) {
				// 停止刷新
				refreshableView.finishRefreshing();
				if (code == null) {
					ui.ShowToastSimple(result);
					return;
				}
				if (code.getCode().equals("1")) {

					// The qualified name is needed because the handler's msg parameter shadows the
					// field.
					ExcMessageActivity.this.msg = httpJson.get_msg(result);
					loadData();
				} else {
					ui.ShowToastSimple(code.getMessage());
				}
			}
			//删除消息
			if (msg.what == 2) {
				if (code == null) {
					ui.ShowToastSimple(result);
					return;
				}
				// A successful delete shows the server message and then reloads with the progress
				// dialog.
				if (code.getCode().equals("1")) {
					ui.ShowToastSimple(code.getMessage());
					//在获取消息
					thread_msg(false);
				} else {
					ui.ShowToastSimple(code.getMessage());
				}
			}
			//消息已读
			if (msg.what == 3) {
				if (code == null) {
					ui.ShowToastSimple(result);
				} else {
					if (code.getCode().equals("1")) {
						ui.ShowToastSimple(code.getMessage());
						//在获取消息
						thread_msg(false);
					} else {
						ui.ShowToastSimple(code.getMessage());
					}
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		goBack();
	}
	// 按钮切换动画返回
	private void goBack() {
		finish();
		ui.animBack();
	}
}
