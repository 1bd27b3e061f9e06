/*
 * Shows details from an Extra2 record (coach name, subject, date, time slots, coach avatar) and
 * makes the user pick a training field before confirming. On creation it fills the text fields,
 * starts the avatar load, and starts a background thread that posts the coach profile request. The
 * thread passes the raw response to the handler as a message with what = 1. The handler parses the
 * field list, puts the first field into fieldid, and lets the field label open a picker that
 * updates fieldid. OK calls doOk with fieldid only when it is not "0", the value meaning no field
 * has been chosen.
 */
package com.alsazo.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alsazo.cofig.Dic;
import com.alsazo.cofig.web;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Coach_field;
import com.alsazo.jdata.Extra2;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomDialogNotifyGrab extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;
	private Button btnok;
	private String title;
	private Extra2 extra;
	private User userinfo;
	private httpUtil http;
	UIHelper ui;
	List<Coach_field> list_coach_field;

	TextView xc_field;
	/**
	 * "0" means no field is selected; both the OK click and the handler's setCancelable test for
	 * it.
	 */
	String fieldid = "0";

	/**
	 * Field names kept in the same order as list_coach_field, so a picker index maps straight back
	 * to its entry.
	 */
	String[] itemsField = null;

	public CustomDialogNotifyGrab(Context context, String title, Extra2 extra) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.extra = extra;
		userinfo = xtcs.getUserinfo(context);
		http = new httpUtil(context);
		ui = new UIHelper(context);
	}

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doOk(String fielid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_notify_grab, null);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);// 标题

		tvTitle.setText(title);
		TextView coach_name = (TextView) view.findViewById(R.id.coachname);
		coach_name.setText(extra.getCoach_name());
		TextView o_subject = (TextView) view.findViewById(R.id.subject);
		o_subject.setText(Dic.SubjectName(extra.getSubject()));
		TextView o_date = (TextView) view.findViewById(R.id.date);
		// The first six characters are read as a two-digit year, month and day, with "20" put
		// before the year; a string shorter than six characters throws
		// StringIndexOutOfBoundsException.
		String order_date = extra.getDate();
		o_date.setText(new StringBuilder("20").append(order_date.substring(0, 2)).append("年")
				.append(order_date.substring(2, 4)).append("月").append(order_date.substring(4, 6)).append("日"));
		// time
		TextView o_time = (TextView) view.findViewById(R.id.time);
		// The same string is split on '-', and each segment's text from index 6 goes to
		// Dic.timeName. Two segments ending in "08" and "09" after six characters give two names,
		// each with a newline before it.
		String[] dates = order_date.split("-");
		String timesDescript = "";
		for (int i = 0; i < dates.length; i++) {

			timesDescript += ("\n" + Dic.timeName(dates[i].substring(6)));

		}
		// Removes the newline that the loop puts before the first name.
		if (!timesDescript.equals("")) {
			timesDescript = timesDescript.substring(1);
		}
		o_time.setText(timesDescript);
		// 教练头像
		final CircleImageView coach_Image = (CircleImageView) view.findViewById(R.id.coach_ImageCircleView);
		AsyncImageLoader asyn = new AsyncImageLoader();
		// A non-null return from loadBitmap is shown at once; otherwise the image appears only
		// when the callback fires.
		String imageUrl = userinfo.getResourceServer() + extra.getCoach_avatar();
		Bitmap bitmap = asyn.loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap imageDrawable) {
				coach_Image.setImageBitmap(imageDrawable);
			}
		});
		if (bitmap != null) {
			coach_Image.setImageBitmap(bitmap);
		}
		/**
		 * 场地选择
		 */
		xc_field = (TextView) findViewById(R.id.xc_field_view);
		// 线程
		Thread thread_findfield = new Thread() {
			public void run() {
				// Runs off the UI thread and only builds and sends a Message, so all view updates
				// happen in the handler.
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				System.out.println("extra.getCoachid():" + extra.getCoachid());

				params.add(new BasicNameValuePair("coachId", extra.getCoachid()));

				String response = "";
				// On a failed request the error text is posted so the handler shows it.
				try {
					response = http.execute_post(web.url_coach_profile(context), params);
				} catch (Exception ex) {
					response = "网络连接失败:" + ex.getMessage();
				}
				ui.ProgressStop();
				Message responseMsg = new Message();
				// what = 1 is the only code handleMessage parses; the response travels in the
				// Bundle under "result".
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			};
		};
		// The progress indicator starts before the thread, and the thread stops it once the
		// request has returned or failed.
		ui.ProgressStart("加载中");
		thread_findfield.start();

		btnok = (Button) findViewById(R.id.tv_dialog_ok);
		btnok.setOnClickListener(new clickListener());
		// Not cancellable, so the dialog only closes through OK with a field chosen (or Back if
		// no field arrives).
		setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tv_dialog_ok:

				// If the load fails or returns no fields, fieldid stays "0" and only Back closes the
				// dialog.
				if (fieldid.equals("0")) {
					ui.showAlertWarring("请选择场地");
				} else {
					// setClicklistener must have been called, because doOk is used without a null
					// check.
					clickListenerInterface.doOk(fieldid);
					dismiss();
				}
				break;

			}
		}
	}

	// 加载教练信息处理
	private Handler handler = new Handler() {
		// The handler is created in a field initializer, so it binds to the looper of the thread
		// that constructs the dialog; handleMessage runs there, which is where the views are
		// changed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			System.out.println(result);
			// A null state shows the raw response, the network error after a failed request.
			State _state = httpJson.get_state(result);

			if (_state == null) {
				ui.showAlertWarring(result);
			} else if (msg.what == 1) {
				// Code "1" means success; any other code shows the server's message and leaves
				// fieldid at "0".
				if (_state.getCode().equals("1")) {
					// 解析教练信息
					list_coach_field = httpJson.get_coach_field(result);
					System.out.println("result:" + result);

					// An empty list leaves fieldid at "0" and the label without a click listener,
					// so no field can be picked.
					if (list_coach_field.size() > 0) {
						xc_field.setText(list_coach_field.get(0).getField_name());
						fieldid = list_coach_field.get(0).getFieldid();

						itemsField = new String[list_coach_field.size()];
						for (int i = 0; i < list_coach_field.size(); i++) {
							itemsField[i] = list_coach_field.get(i).getField_name();
						}

						xc_field.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Choosing an entry writes its id and name back; closing the
								// picker without a choice keeps the previous field.
								AlertDialog.Builder dialog = new AlertDialog.Builder(context)
										.setItems(itemsField, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which) {
												fieldid = list_coach_field.get(which).getFieldid();
												xc_field.setText(list_coach_field.get(which).getField_name());

											}
										}).setTitle("选择场地");
								dialog.setCancelable(true);
								dialog.show();
							}

						});
					}

				} else {
					ui.showAlertWarring(_state.getMessage());
				}
			}
			// 没有场地可选时允许返回键关闭
			setCancelable(fieldid.equals("0"));

		};
	};

}
