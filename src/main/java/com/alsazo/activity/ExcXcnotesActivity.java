/*
 * Shows the signed-in user's driving-practice orders in a pull-to-refresh list. When the screen is
 * opened from a JPush notification, it also parses the push extra and shows either a grab-order
 * confirmation or an order-status dialog. Network calls run on worker threads in thread_getOrder
 * and thread_submit, which post the raw response to handler with what 1 (list load) or 2 (grab
 * submit). The handler parses the response on the UI thread, then either replaces list and
 * rebuilds the adapter through loadData or shows the error. InitialView runs from both onCreate
 * and onResume, so the first launch requests the order history twice.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.Corner4ListView;
import com.alsazo.custom.CustomDialogNotify;
import com.alsazo.custom.CustomDialogNotifyGrab;
import com.alsazo.custom.RefreshableView;
import com.alsazo.jdata.Extra2;
import com.alsazo.jdata.Extra3;
import com.alsazo.jdata.ExtraState;
import com.alsazo.jdata.Order;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcXcnotesActivity extends Activity {

	httpUtil http = new httpUtil(ExcXcnotesActivity.this);

	UIHelper ui = new UIHelper(ExcXcnotesActivity.this);

	Corner4ListView listView;
	RefreshableView refreshableView;

	/**
	 * Supplies the token for every request and the resource-server prefix for avatar URLs;
	 * onCreate loads it before anything else reads it.
	 */
	User userinfo = null;

	/**
	 * Stays null until a response with code "1" arrives; loadData and the adapter read it, so they
	 * only run after handler has assigned it.
	 */
	List<Order> list;

	/**
	 * Set only by extraAction; goBack reads it so that leaving a push-opened screen starts
	 * ExcMainActivity before finishing.
	 */
	boolean isPush = false;

	/**
	 * Kept as a field because thread_submit reads its coach id, date and subject after the grab
	 * dialog confirms.
	 */
	Extra2 extra2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_xcnotes);

		// Must come before InitialView, because InitialView starts thread_getOrder, which reads
		// userinfo.getToken().
		userinfo = xtcs.getUserinfo(getApplicationContext());

		InitialView();


		// Only the presence of the "push" extra is tested; its value is never read.
		String push = getIntent().getStringExtra("push");
		if (push != null) {
			extraAction();
		}
	}

	/**
	 * The type parsed from the JPush extra string picks the branch: "2" opens the grab dialog, "3"
	 * opens the order-status dialog, and a null parse or any other type shows a warning containing
	 * the raw extra.
	 */
	private void extraAction() {
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		isPush = true;

		String push = "来自jpush推广消息title:" + title + ",content:" + content
				+ ",extra:" + extra + ",message:" + message;
		System.out.println("push:" + push);

		// 按extra的类型分别处理
		ExtraState state = httpJson.get_extrastate(extra);
		if(state == null){
			ui.showAlertWarring("接收extra消息无法解析("+extra+")");
		}else if (state.getType().equals("2")) {// 抢单类
			extra2 = httpJson.get_extra2(extra);

			if (extra2 != null) {
				// 显示抢单时间
				final CustomDialogNotifyGrab dialog = new CustomDialogNotifyGrab(
						ExcXcnotesActivity.this, "你的约练已被抢单", extra2);
				dialog.show();
				// doOk receives the field id chosen in the dialog and passes it to thread_submit,
				// which combines it with the stored extra2.
				dialog.setClicklistener(new CustomDialogNotifyGrab.ClickListenerInterface() {
					@Override
					public void doOk(String fieldid) {
						thread_submit(fieldid);
					}
				});

			} else {
				ui.showAlertWarring("extra2数据解析错误");
			}

		} else if (state.getType().equals("3")) {// 订单类
			final Extra3 extra3 = httpJson.get_extra3(extra);
			// The message starts with the order id, and each known status appends its own lines.
			// For example, status "3" yields "订单号:\n<id>\n练车已完成\n<status name>\n马上去支付？". An
			// unmatched status leaves only the order-id lines.
			String msg = "订单号:\n" + extra3.getOrderid();

			if (extra3.getStatus().equals("0.1")) {
				msg += "\n等待抢单";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
			} else if (extra3.getStatus().equals("1")) {
				msg += "\n教练已接单";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n确定查看订单详情？";
			} else if (extra3.getStatus().equals("2")) {
				msg += "\n教练已开始练车";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n确定查看订单详情？";
			} else if (extra3.getStatus().equals("3")) {
				msg += "\n练车已完成";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n马上去支付？";
			} else if (extra3.getStatus().equals("4")) {
				msg += "\n付款已完成";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n马上去评价？";
			} else if (extra3.getStatus().equals("5")) {
				msg += "\n评价已完成";
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n确定查看订单详情？";
			} else if (extra3.getStatus().equals("-1")) {
				msg += "\n" + Dic.orderStatusName(extra3.getStatus());
				msg += "\n确定查看订单详情？";
			}

			final CustomDialogNotify dialog = new CustomDialogNotify(
					ExcXcnotesActivity.this, msg);
			dialog.show();
			dialog.setClicklistener(new CustomDialogNotify.ClickListenerInterface() {
				// Confirming always opens ExcOrderActivity for this order id, whatever the status,
				// including "0.1".
				public void doOk() {
					// 跳转到订单页面
					Intent intent = new Intent(ExcXcnotesActivity.this,
							ExcOrderActivity.class);
					intent.putExtra("orderid", extra3.getOrderid());
					startActivity(intent);
					ui.animGo();
				}
			});
		} else {
			ui.showAlertWarring("接收extra消息无法解析("+extra+")");
		}

	}

	/**
	 * 初始化控件、绑定事件
	 */
	private void InitialView() {
		initiBar();

		listView = (Corner4ListView) findViewById(R.id.listView);

		// A pull calls thread_getOrder(true), which skips the progress dialog; handler ends the
		// pull animation when the what-1 reply arrives.
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView
				.setOnRefreshListener(
						new RefreshableView.PullToRefreshListener() {
							public void onRefresh() {
								thread_getOrder(true);
							}
						}, R.id.refreshable_view);

		// The first load passes false, so a progress dialog covers the request.
		thread_getOrder(false);
	}

	/**
	 * 初始化标题栏
	 */
	private void initiBar() {
		View top_use_bar = this.findViewById(R.id.top_use_bar);

		// 标题
		TextView head_text = (TextView) top_use_bar
				.findViewById(R.id.head_text);
		head_text.setText(R.string.title_xcnotes);

		// 工具按钮
		ImageButton head_img = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout Lin_head = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);

		// The title-bar button shares goBack with the hardware back key, so both honour isPush.
		head_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/**
	 * Called only from handler after list has been replaced. It toggles the no_data view by list
	 * size and installs a fresh adapter each time instead of notifying the old one. Tapping a row
	 * opens the order unless its status is "0.1", which only shows a toast.
	 */
	private void loadData() {

		View nodate = findViewById(R.id.no_data);
		if (list.size() == 0) {
			nodate.setVisibility(View.VISIBLE);
		} else {
			nodate.setVisibility(View.GONE);
		}

		myListAdapter adapter = new myListAdapter();// 创建adpter对象
		listView.setAdapter(adapter);// 注册数据源

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {

				if (list.get(postion).getStatus().equals("0.1")) {// 等待抢单
					ui.ShowToastSimple("正在等待教练抢单");
				} else {
					Intent intent = new Intent(ExcXcnotesActivity.this,
							ExcOrderActivity.class);
					intent.putExtra("orderid", list.get(postion).getOrderid());
					startActivity(intent);
					ui.animGo();
				}

			}
		});
	}

	private class myListAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself, not the Order; nothing shown here calls it.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int postion, View convertView,
				ViewGroup arg2) {

			// A recycled convertView already carries its Holder in the tag, so the findViewById
			// lookups run only for newly inflated rows.
			Holder holder = null;

			// 利用ViewHolder的pattern中可以利用convertView这种模式减少了findViewById的次数来提高listview的效率
			if (convertView == null) {
				holder = new Holder();
				convertView = getLayoutInflater()
						.inflate(R.layout.list_order, null);

				TextView date = (TextView) convertView
						.findViewById(R.id.order_date);
				TextView price = (TextView) convertView
						.findViewById(R.id.order_price);
				TextView time = (TextView) convertView
						.findViewById(R.id.order_times);
				TextView subject = (TextView) convertView
						.findViewById(R.id.order_subject);
				TextView coach = (TextView) convertView
						.findViewById(R.id.order_coach);
				TextView field = (TextView) convertView
						.findViewById(R.id.order_field);
				TextView amount = (TextView) convertView
						.findViewById(R.id.order_amount);
				TextView create = (TextView) convertView
						.findViewById(R.id.order_createdate);
				CircleImageView coach_Image = (CircleImageView) convertView
						.findViewById(R.id.coach_ImageCircleView);
				LinearLayout linstate = (LinearLayout) convertView
								.findViewById(R.id.lin_order_state);
				TextView state = (TextView) convertView
						.findViewById(R.id.order_state);

				holder.date = date;
				holder.price = price;
				holder.time = time;
				holder.subject = subject;
				holder.coach = coach;
				holder.field = field;
				holder.amount = amount;
				holder.create = create;
				holder.coach_Image = coach_Image;
				holder.linstate =linstate;
				holder.state = state;

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			/** 日期 */
			String str_order_date = list.get(postion).getOrder_date();
			TextView date = (TextView) convertView.findViewById(R.id.order_date);
			// The first six characters are read as yymmdd with "20" prefixed, so "150320xx" shows
			// "2015/03/20". For a shorter string the date view is not set, and a recycled row
			// keeps its previous date text.
			if (str_order_date.length() >= 8) {
				holder.date.setText("20"
						+ str_order_date.substring(0, 2)
						+ "/"
						+ str_order_date.substring(2, 4)
						+ "/"
						+ str_order_date.substring(4, 6));
			}

			/** 价格 */
			holder.price.setText("￥"
					+ list.get(postion).getPrice() + "元");

			/** 时间段 */
			System.out.println(str_order_date);
			// Only the first "-"-separated piece is used, because the loop breaks for any i other
			// than 0. Its characters from index 6 onward are looked up with Dic.timeName; for
			// "15032001" that lookup key is "01".
			String[] dates = str_order_date.split("-");
			String time = "时段：";
			for (int i = 0; i < dates.length; i++) {
				if (i != 0)
					break;
				time += Dic.timeName(dates[i].substring(6));
			}
			// A lookup that returns null concatenates as the text "null", and this line catches
			// exactly that string.
			if(time.equals("时段：null")) time="时段错误"; // 字典中没有该时段
			holder.time.setText(time);

			/** 科目 */
			holder.subject.setText("科目："+Dic.SubjectName(list.get(postion).getOrder_subject()));

			/** 教练 */
			holder.coach.setText("教练："+list.get(postion).getCoach_name());

			/** 地点 */
			holder.field.setText("场地："+list.get(postion).getField_name());

			/** 时长 */
			holder.amount.setText(list.get(postion).getAmount() + "课时");

			/** 创建日期 */
			holder.create.setText(list.get(postion).getCreate_date());

			/** 头像 */
			final String imageUrl = userinfo.getResourceServer()
					+ list.get(postion).getCoach_avatar();
			// The URL tag lets the async callback find the view that still shows this row. A
			// recycled view gets a new tag, so a late callback for the old URL finds nothing.
			// After a bitmap is set the tag is cleared to "", so later callbacks for the same URL
			// no longer match that view.
			holder.coach_Image.setTag(imageUrl);
			AsyncImageLoader asyn = new AsyncImageLoader();
			// A non-null return is applied at once below; otherwise the image appears only when
			// the callback finds the tagged view.
			Bitmap cacheImage = asyn.loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bitmap) {
					ImageView imageViewByTag = (ImageView) listView
							.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(bitmap);
						imageViewByTag.setTag("");
					}
				}
			});
			if (cacheImage != null)
				holder.coach_Image.setImageBitmap(cacheImage);

			// 点击跳转到教练个人资料信息
			holder.coach_Image
					.setOnClickListener(new LinearLayout.OnClickListener() {
						public void onClick(View arg0) {
							Intent intent = new Intent(
									ExcXcnotesActivity.this,
									ExcCoachActivity.class);
							intent.putExtra("coachid", list.get(postion)
									.getCoachid());
							startActivity(intent);
							ui.animGo();
						}
					});

			//状态 
			if (list.get(postion).getStatus().equals("0.1")) {// 等待抢单
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.theme));
			}else if (list.get(postion).getStatus().equals("0")) {
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.theme));
			} else if (list.get(postion).getStatus().equals("1")) {//已接单
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.theme));
			} else if (list.get(postion).getStatus().equals("2")) {//已开始练车
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.theme));
			} else if (list.get(postion).getStatus().equals("3")) {//练车已完成
				holder.linstate.setBackgroundResource(R.drawable.btn_red);
			} else if (list.get(postion).getStatus().equals("4")) {//已付款
				holder.linstate.setBackgroundResource(R.drawable.btn_theme);
			} else if (list.get(postion).getStatus().equals("5")) {//已评价
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.gray));
			} else if (list.get(postion).getStatus().equals("-1")) {
				holder.linstate.setBackgroundResource(0);
				holder.state.setTextColor(getResources().getColor(R.color.gray));
			}
			// The dictionary name is the default label. Statuses "3" and "4" override it with "付款"
			// and "评价", matching their button backgrounds.
			holder.state.setText(Dic.orderStatusName(list.get(postion).getStatus()));
			if (list.get(postion).getStatus().equals("3")) {//可支付
				holder.state.setText("付款");
			}
			if (list.get(postion).getStatus().equals("4")) {//可评价
				holder.state.setText("评价");
			}
			// 点击跳转到订单页面
			holder.state.setOnClickListener(
					new TextView.OnClickListener() {
						public void onClick(View arg0) {

							if (list.get(postion).getStatus().equals("0.1")) {// 等待抢单
								ui.ShowToastSimple("正在等待教练抢单");
							} else {
								Intent intent = new Intent(ExcXcnotesActivity.this, ExcOrderActivity.class);
								intent.putExtra("orderid", list.get(postion).getOrderid());
								startActivity(intent);
								ui.animGo();
							}
						}
					});

			return convertView;
		}

		class Holder {
			TextView date, price, time, subject, coach, field, amount, create,state;
			LinearLayout linstate;
			CircleImageView coach_Image;
		}

	}

	// 获取数据
	private void thread_getOrder(final boolean refresh) {
		// Runs the order_history request off the UI thread and hands the raw string to handler
		// with what 1; any parsing happens there.
		final Thread thread = new Thread() {

			@Override
			public void run() {
				String response = httpPost.order_history(getApplicationContext(),
						userinfo.getToken());

				if (refresh == false)
					ui.ProgressStop();

				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);

				handler.sendMessage(responseMsg);// 向Handler发送消息,更新UI
			}
		};

		// Only the non-refresh path shows a dialog, and only that path stops it inside run.
		if (refresh == false)
			ui.ProgressStart("订单数据加载中");

		thread.start();
	}

	// 抢单提交
	private void thread_submit(final String fieldid) {
		// Submits a practice booking from the stored extra2 fields plus the field id picked in the
		// dialog, then reports with what 2.
		final Thread thread = new Thread() {
			@Override
			public void run() {
				String response = httpPost.xc_submit(
						getApplicationContext(), userinfo.getToken(),
						extra2.getCoachid(), fieldid, extra2.getDate(),
						extra2.getSubject());

				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);

				handler.sendMessage(responseMsg);// 向Handler发送消息,更新UI
			}
		};

		ui.ProgressStart("订单提交中");
		thread.start();
	}

	/**
	 * Runs on the thread that created the Activity, so list, loadData and the views are touched
	 * only here after background work.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String result = b.get("result").toString();

			// 返回值
			State state = httpJson.get_state(result);// 解析Json数据;

			// Runs before the parse-error check, so the pull animation stops even when the
			// response is not valid JSON.
			if (msg.what == 1)
				refreshableView.finishRefreshing();// 停止刷新

			// 解析错误，非json格式字符串
			if (state == null) {
				// A null state means the response could not be parsed, and the raw text is shown
				// as a toast.
				ui.ShowToastSimple(result);

			} else {

				if (msg.what == 1) {

					if (state == null) {
						ui.showAlertWarring(result);
					} else {
						// Only a code of "1" replaces the list; otherwise the old list stays and
						// the server message is shown.
						if (state.getCode().equals("1")) {
							list = httpJson.get_order_list(result);
							loadData();
						} else {
							ui.showAlertWarring("数据读取错误"
									+ state.getMessage());
						}
					}
				}
				if (msg.what == 2) {// 抢单提交订单操作
					// On success the list is reloaded with a progress dialog, so the new booking
					// appears in it.
					if (state.getCode().equals("1")) {
						ui.ShowToast("约练订单提交成功");
						thread_getOrder(false);// 刷新约练订单列表
					} else {
						ui.showAlertWarring(state.getMessage());
					}
				}
			}
		}
	};

	// 返回
	private void goBack() {

		// A push-opened screen starts ExcMainActivity before finishing; a normal visit just
		// finishes with the back animation.
		if(isPush){
			Intent intent = new Intent(ExcXcnotesActivity.this, ExcMainActivity.class);
			startActivity(intent);
			finish();
			ui.animBack();		
		}else{
			finish();
			ui.animBack();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("excXcnotesActivity", "onResume called." + "此方法用来刷新数据");
		InitialView();
	}

}
