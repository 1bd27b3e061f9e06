/*
 * Lists driving-lesson packages to buy in one tab and the user's own packages in a second tab, and
 * carries a purchase through to payment. Each server or payment call runs on its own worker thread
 * and posts its raw reply string to the shared handler under a code: 1 package list, 2 purchase, 3
 * account info with owned packages, 4 order payment, 5 payment SDK result. A purchase chains
 * through the handler as 2, then 4, then 5, and the last step reloads both lists. The fields
 * selectPackage, orderid and needpay are shared by click listeners, workers and the handler, and
 * each worker reads them when it runs, so they must be set before that thread starts.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.Corner4ListView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogConfirm.ClickListenerInterface;
import com.alsazo.jdata.Package;
import com.alsazo.jdata.Package_buy;
import com.alsazo.jdata.PayResult;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.User_package;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcPackageActivity extends Activity {
	/**
	 * Holds the "result" extra from the launching intent; it is only forwarded to
	 * ExcPackageSubmitActivity, while each worker declares its own local httpResult that shadows
	 * it.
	 */
	String httpResult;
	Corner4ListView listView;
	Corner4ListView listViewMy;
	/**
	 * needpay and orderid are filled either from a fresh purchase reply or from an unpaid row in
	 * the owned list, then read by the thread_pay worker.
	 */
	String needpay;
	String orderid;
	/**
	 * The package picked in the buy tab; null means no pick, and the submit button then only shows
	 * a warning.
	 */
	Package selectPackage;
	User userinfo;
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	/**
	 * Stays null until the first successful package-list reply, so the adapter and item listener
	 * exist only after loadData_package.
	 */
	List<Package> list = null;
	List<User_package> list_user_package ;

	/**
	 * Built on the activity's creating thread, so each branch runs on the UI thread. Every message
	 * carries the reply under "result". When get_state returns null the raw text is toasted; code
	 * "1" takes the success path, and any other code shows the server's message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			State state;
			if (msg.what == 1) {
				System.out.println("学车套餐:" + result);
				state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);

				} else {
					if (state.getCode().equals("1")) {
						list = httpJson.get_package_list(result);
						loadData_package();
					} else {
						ui.showAlertWarring(state.getMessage());
					}
				}
			}
			if (msg.what == 2) {
				System.out.println("学车套餐购买:" + result);
				state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);

				} else {
					if (state.getCode().equals("1")) {
						// Clearing the pick makes a later submit ask for a new choice.
						selectPackage = null;
						Package_buy pb = httpJson.get_package_buy(result);
						if(pb!=null)
						{
							orderid = pb.getOrderid();
							// Concatenation turns the amount into the String form that order_pay
							// receives.
							needpay = ""+pb.getNeed_pay();
							thread_pay();
						}
						else
						{
							ui.ShowToastSimple("学车套餐购买失败");
						}
					} else {
						ui.showAlertWarring(state.getMessage());
					}

				}
			}
			if (msg.what == 3) {
				System.out.println("读取用户资料:" + result);
				state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);

				} else {
					if (state.getCode().equals("1")) {
						list_user_package = httpJson.get_user_package(result);
						loadData_user_package();
					} else {
						ui.showAlertWarring(state.getMessage());
					}
				}

			}
			if (msg.what == 4) {
				state = httpJson.get_state(result);
				if (state == null) {
					ui.ShowToastSimple(result);

				} else {
					if (state.getCode().equals("1")) {
						try {
							// The reply's "data" member goes unchanged to PayTask as the order
							// string; if the JSON cannot be read, no payment starts and nothing is
							// shown.
							JSONObject obj = new JSONObject(result);
							String info = obj.get("data").toString();
							thread_alipay(info);
						} catch (JSONException e) {
							// 解析失败时不发起支付
						}
					} else {
						ui.showAlertWarring(state.getMessage());
					}
				}
			}
			if (msg.what == 5) {
				// "9000" toasts success, "8000" pending, and any other status failure, always
				// after the "操作完成" toast; InitialView then re-fetches both lists so the order's
				// new status appears.
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				
				ui.ShowToastSimple("操作完成");
				if (TextUtils.equals(resultStatus, "9000")) {
					ui.ShowToastSimple("订单金额支付成功");

				} else {
					// “8000”表示支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ui.ShowToastSimple("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						ui.ShowToastSimple("支付失败");

					}
				}
				InitialView();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_package);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		httpResult = getIntent().getStringExtra("result");
		// Tabs are built once here, while InitialView is rerun after every payment, which is why
		// tab setup stays out of it.
		initiTabHost();
		InitialView();
	}

	private void InitialView() {
		initiBar();
		listView = (Corner4ListView) findViewById(R.id.listView);
		listViewMy = (Corner4ListView) findViewById(R.id.listViewMyPackage);

		// Both requests start at once and each worker stops the progress indicator itself; their
		// replies may arrive in either order, and the handler treats them independently.
		thread_getpackage();
		thread_loadUser();

	}

	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		// 设置标题内容
		TextView text = (TextView) top_use_bar.findViewById(R.id.head_text);
		text.setText(R.string.title_package);

		// 返回按钮
		ImageButton btn = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		// 设置返回点击事件
		lin_head_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}

		});
	}

	private void initiTabHost() {
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		TabSpec tab1 = tabHost.newTabSpec("tab1");// 创建tab1选项
		tab1.setContent(R.id.tab1);
		tab1.setIndicator("购买套餐");
		tabHost.addTab(tab1);// 添加到TabHost

		TabSpec tab2 = tabHost.newTabSpec("tab2");// 创建tab2选项
		tab2.setContent(R.id.tab2);
		tab2.setIndicator("我的套餐");
		tabHost.addTab(tab2);// 添加到TabHost
	}

	private void loadData_package() {
		View nodate = findViewById(R.id.no_data);
		// Even with an empty list, the item and submit listeners below are still attached.
		if (list.size() == 0) {
			nodate.setVisibility(View.VISIBLE);
			ui.ShowToastSimple("暂无查询学车套餐");
		} else {
			nodate.setVisibility(View.GONE);
			myListAdapter adapter = new myListAdapter();
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Unchecks every on-screen row, then checks the tapped one; each state change also
				// fires that row's OnCheckedChangeListener, and the assignment below then sets the
				// pick from the position directly.
				for (int i = 0; i < listView.getChildCount(); i++) {
					View c = listView.getChildAt(i);
					CheckBox cb = (CheckBox) c.findViewById(R.id.chkview);
					cb.setChecked(false);
				}
				CheckBox cb = (CheckBox) view.findViewById(R.id.chkview);
				cb.setChecked(true);
				selectPackage = list.get(position);
			}

		});

		Button submit = (Button) findViewById(R.id.submitView);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPackage == null) {
					ui.showAlertWarring("请选择需要购买的学车套餐");
				} else {
					String msg = "";
					// need_bind "1" means confirming opens coach selection with the package as a
					// Serializable extra plus the forwarded result extra; otherwise confirming
					// calls thread_submit, which buys and then pays.
					if (selectPackage.getNeed_bind().equals("1")) {
						msg = "是否确认指定教练？\n确认后进入指定教练操作";
					} else {
						msg = "是否确认购买学车套餐？\n确认后进行付款操作";
					}
					CustomDialogConfirm dialog = new CustomDialogConfirm(
							ExcPackageActivity.this, msg);
					dialog.show();
					dialog.setClicklistener(new ClickListenerInterface() {
						public void doOk() {
							if (selectPackage.getNeed_bind().equals("1")) {
								// 跳转到指定教练
								Intent intent = new Intent(
										ExcPackageActivity.this,
										ExcPackageSubmitActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("package", selectPackage);
								intent.putExtra("result", httpResult);
								intent.putExtras(mBundle);
								ExcPackageActivity.this.startActivity(intent);
								ui.animGo();

							} else {
								// 付款
								thread_submit();
							}

						}

						// Cancel leaves the current pick untouched.
						public void doCancel() {

						}
					});

				}

			}
		});
	}

	private void loadData_user_package() {
		View nodate = findViewById(R.id.no_data_userpackage);
		// Same empty handling as the buy list: a no-data view and toast instead of an adapter.
		if (list_user_package.size() == 0) {
			nodate.setVisibility(View.VISIBLE);
			ui.ShowToastSimple("暂无我的套餐");
		} else {
			nodate.setVisibility(View.GONE);
			myListAdapter_user_package adapter = new myListAdapter_user_package();
			listViewMy.setAdapter(adapter);
		}
	}

	/**
	 * Reads list_user_package live and inflates a new row on every getView call; getItem and
	 * getItemId both return the position.
	 */
	private class myListAdapter_user_package extends BaseAdapter {

		@Override
		public int getCount() {
			return list_user_package.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final User_package info = list_user_package
					.get(position);
			View itemView = getLayoutInflater().inflate(
					R.layout.list_user_package, null);
			TextView package_name = (TextView) itemView
					.findViewById(R.id.package_name_view);
			package_name.setText("套餐名称:" + info.getPackage_name());

			TextView package_subject = (TextView) itemView
					.findViewById(R.id.package_subject_view);
			package_subject.setText("科目类型：" + Dic.SubjectName(info.getSubject()));

			TextView paceage_ms = (TextView) itemView
					.findViewById(R.id.paceage_ms_view);
			String ms = "可用课时:" + info.getPackage_available();
			paceage_ms.setText(ms);

			TextView create_date = (TextView) itemView
					.findViewById(R.id.Create_date);
			create_date.setText(info.getCreate_date());
			
			TextView price = (TextView) itemView
					.findViewById(R.id.order_price);
			price.setText("￥"+info.getNeed_pay()+"元");
			
			LinearLayout linPayStatus = (LinearLayout) itemView
					.findViewById(R.id.LinPayStatus);
			TextView payStatus = (TextView) itemView
					.findViewById(R.id.status);
			// Status "0" gives a red button that pays this existing order with its own orderid and
			// need_pay through thread_pay, so an order can be paid later without buying again.
			// Other statuses are paid: a trimmed bind_coach of "-1" gives an inert gray label, any
			// other value a button that opens ExcCoachActivity with that coach id.
			if(info.getStatus().equals("0"))
			{
				//未付款
				linPayStatus.setBackgroundResource(R.drawable.btn_red);
				payStatus.setText("未付款");
				linPayStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						orderid = info.getOrderid();
						needpay = info.getNeed_pay();
						thread_pay();
					}

				});
				
			}
			else
			{
				//已付款
				if(info.getBind_coach().trim().equals("-1"))
				{
					//还没有指定教练
					linPayStatus.setBackgroundResource(R.drawable.btn_gray);
					payStatus.setText("已付款");
				}
				else
				{
					//查看教练
					linPayStatus.setBackgroundResource(R.drawable.btn_theme);
					payStatus.setText("查看教练");
					linPayStatus.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转到教练详细
							Intent intent = new Intent(
									ExcPackageActivity.this,
									ExcCoachActivity.class);
							intent.putExtra("coachid", info.getBind_coach());
							ExcPackageActivity.this.startActivity(intent);
							ui.animGo();
						}

					});
					
				}
			}
			

			return itemView;
		}

	}

	/**
	 * Buy-tab adapter over list; like the owned-package adapter it inflates a fresh row for each
	 * position.
	 */
	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Package info = list.get(position);
			View itemView = getLayoutInflater().inflate(R.layout.list_package,
					null);
			TextView package_name = (TextView) itemView
					.findViewById(R.id.package_name_view);
			package_name.setText(info.getPackage_name());

			TextView package_subject = (TextView) itemView
					.findViewById(R.id.package_subject_view);
			// The subject line always shows the names for codes "2" and "3" from Dic.SubjectName,
			// whatever the package holds.
			package_subject.setText("科目类型："
					+ Dic.SubjectName("2") + "、"
					+ Dic.SubjectName("3"));

			TextView paceage_ms = (TextView) itemView
					.findViewById(R.id.paceage_ms_view);
			String ms = "教学课时:" + info.getSubject_num() + "学时";
			paceage_ms.setText(ms);

			TextView paceage_pay = (TextView) itemView
					.findViewById(R.id.paceage_payView);
			paceage_pay.setText("优惠价:" + info.getTotal_price() + "元");

			LinearLayout linPackinfo = (LinearLayout) itemView
					.findViewById(R.id.LinPackinfo);
			linPackinfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the first two positions open a fixed web page titled with the package
					// name; taps on later rows do nothing.
					if (position == 0) {
						Intent intent = new Intent(ExcPackageActivity.this,
								ExcWebViewActivity.class);
						intent.putExtra("url",
								"http://m.shop.example/pd.jsp?pid=21&mid=303");
						intent.putExtra("title", info.getPackage_name());
						ExcPackageActivity.this.startActivity(intent);
						ui.animGo();
					} else if (position == 1) {
						Intent intent = new Intent(ExcPackageActivity.this,
								ExcWebViewActivity.class);
						intent.putExtra("url",
								"http://m.shop.example/pd.jsp?pid=20&mid=303");
						intent.putExtra("title", info.getPackage_name());
						ExcPackageActivity.this.startActivity(intent);
						ui.animGo();
					}

				}

			});

			final CheckBox checkBox = (CheckBox) itemView
					.findViewById(R.id.chkview);
			checkBox.setChecked(false);

			// A toggle first clears selectPackage and unchecks every visible row, then, if the
			// event was a check, makes this row's package the pick and checks its box again, since
			// the loop unchecked it too.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					selectPackage = null;
					for (int i = 0; i < listView.getChildCount(); i++) {
						View c = listView.getChildAt(i);
						CheckBox cb = (CheckBox) c.findViewById(R.id.chkview);
						cb.setChecked(false);
					}
					if (isChecked) {
						selectPackage = info;
						checkBox.setChecked(true);
						ui.ShowToastSimple("已选择：" + info.getPackage_name());
					}
				}
			});

			return itemView;
		}

	}

	/**
	 * 获取学车套餐
	 */
	private void thread_getpackage() {
		// The reply is posted as what 1; the progress dialog is started on the calling thread
		// before the worker runs.
		final Thread thread = new Thread() {
			public void run() {
				String httpResult = httpPost
						.package_list(getApplicationContext());

				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("result", httpResult);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("获取学车套餐...");
		thread.start();
	}

	/**
	 * 获取学员信息
	 */
	private void thread_loadUser() {
		// Uses the stored login token; reply posted as what 3. onCreate and then onResume both
		// call this, so a fresh open sends two account requests.
		final Thread thread = new Thread() {
			public void run() {
				String httpResult = httpPost.account_info(
						getApplicationContext(), userinfo.getToken());

				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("result", httpResult);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}

	/**
	 * 购买学车套餐
	 */
	private void thread_submit() {
		// Reads selectPackage inside the worker, so it must still hold the confirmed package when
		// the thread runs; the last argument is passed as null. Reply posted as what 2.
		final Thread thread = new Thread() {
			public void run() {
				String httpResult = httpPost.package_buy(
						getApplicationContext(), userinfo.getToken(),
						selectPackage.getPackageid(), null);

				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("result", httpResult);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("支付中...");
		thread.start();
	}
	
	/**
	 * 付款操作
	 */
	private void thread_pay() {
		// Sends the shared orderid and needpay with the fixed method "AliPay" and order type
		// "package"; reply posted as what 4.
		final Thread thread = new Thread() {
			public void run() {
				String httpResult = httpPost.order_pay(getApplicationContext(),
						userinfo.getToken(), orderid, "AliPay", needpay,
						"package");

				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				bundle.putString("result", httpResult);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("付款订单正在验证");
		thread.start();
	}
	
	/**
	 * 调用支付宝支付
	 */
	private void thread_alipay(final String info) {
		final Thread thread = new Thread() {
			public void run() {

				// PayTask.pay blocks until the payment flow ends, so it runs on this worker; the
				// SDK's result string is posted as what 5.
				PayTask alipay = new PayTask(ExcPackageActivity.this);
				String result = alipay.pay(info);

				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("支付中");
		thread.start();
	}

	/**
	 * The header back button and the system back key both end here, closing the screen with the
	 * back animation.
	 */
	private void goBack() {
		finish();
		ui.animBack();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("此方法用来刷新数据", "onResume called.此方法用来刷新数据");
		// Reloads owned packages each time the screen returns to the front, such as after the
		// coach or coach-binding screens close.
		thread_loadUser();
	}
}
