/*
 * Shows the bookable time slots of one coach for one day and lets the user pick a single slot
 * before moving on to the order screen. onCreate reads the booking context and a JSON slot list
 * from the intent. InitialView parses that JSON into list once and binds it through myListAdapter.
 * The row click and checkbox listeners both write the chosen position into selectIndex. The submit
 * button reads selectIndex to build the times and price extras for ExcXcSubmitActivity. A
 * worker-thread submit with a Handler that routes on the server's status code is also defined
 * here.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Dic;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CornerListView;
import com.alsazo.jdata.Product;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcXcProductActivity extends Activity {
	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);

	User userinfo;
	
	String subject;
	String coachid;
	String coachname;
	String fieldid;
	String fieldname;
	String price;
	String json;
	String datetimes;
	String date;
	
	/**
	 * Position in list of the chosen slot, or -1 while none is chosen; written by the row click
	 * and checkbox listeners and read by getView and the submit button.
	 */
	int selectIndex = -1;	
	List<Product> list = null;
	CornerListView listView;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_xc_product);
		
		userinfo=xtcs.getUserinfo(getApplicationContext());
		
		json = getIntent().getStringExtra("json");
		coachid = getIntent().getStringExtra("coachid");
		coachname = getIntent().getStringExtra("coachname");
		subject = getIntent().getStringExtra("subject");
		fieldid = getIntent().getStringExtra("fieldid");
		fieldname = getIntent().getStringExtra("fieldname");
		date = getIntent().getStringExtra("date");

		InitialView();
	}

	private void InitialView() {
		initiBar();

		listView = (CornerListView) findViewById(R.id.listView);
		// The slot list is parsed once from the json extra, and every position used by the
		// adapter, the listeners and the submit button indexes into this same list.
		list = httpJson.get_productcoach_list(json);
		loadData();
		
		Button submit = (Button) findViewById(R.id.submitView);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectIndex >= 0) {
					// The slot code is everything from index 6 of the product's date, appended to
					// the page date; for example a product date "12345607" with date "abcdef"
					// gives times "abcdef07".
					datetimes = date + list.get(selectIndex).getDate().substring(6);
					price = list.get(selectIndex).getPrice();
					 
					Intent intent = new Intent(ExcXcProductActivity.this,ExcXcSubmitActivity.class);
					intent.putExtra("subject", subject);
					intent.putExtra("fieldid", fieldid);
					intent.putExtra("fieldname", fieldname);
					intent.putExtra("coachid", coachid);
					intent.putExtra("coachname", coachname);
					intent.putExtra("date", date);
					intent.putExtra("times", datetimes);
					intent.putExtra("price", price);
					startActivity(intent);
					ui.animGo();
				} else {
					ui.showAlertWarring("请选择时段提交约练！");
				}

			}
		});
	
	}

	private void initiBar() {

		final View top_use_bar = findViewById(R.id.top_use_bar);

		TextView head_title = (TextView) top_use_bar.findViewById(R.id.head_text);
		// The date extra is read as three two-character fields with "20" put before the first, so
		// it must be at least six characters long or substring throws.
		head_title.setText(coachname+"-20"+date.substring(0, 2)+"/"+date.substring(2, 4)+"/"+date.substring(4, 6)+"-"+Dic.SubjectName(subject));

		ImageButton button = (ImageButton) top_use_bar.findViewById(R.id.head_logo);

		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	// 加载列表
	private void loadData() {

		// With no products, no adapter or click handler is installed, so selectIndex stays -1 and
		// the submit button only shows its warning.
		if (list.size() > 0) {
			myListAdapter adapter = new myListAdapter();
			listView.setAdapter(adapter);
		
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
					// Only rows currently on screen are unchecked here; rows rebuilt later take
					// their state from selectIndex in getView.
					for (int i = 0; i < listView.getChildCount(); i++) {
						View child = listView.getChildAt(i);
						CheckBox chk = (CheckBox) child.findViewById(R.id.chkview);
						chk.setChecked(false);
					}
					CheckBox chkview = (CheckBox) view.findViewById(R.id.chkview);
					chkview.setChecked(true);
					selectIndex = postion;
				}
			});
		} else {
			 ui.ShowToastSimple("暂无查询到教学课时");
		}
	}

	private class myListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the Product, because rows read list
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup view) {
			// A new row view is inflated on every call and filled from the product at this
			// position.
			Product info = list.get(postion);

			LayoutInflater layoutInflater = ExcXcProductActivity.this
					.getLayoutInflater();

			View view1 = layoutInflater.inflate(
					R.layout.list_coach_product, null);

			LinearLayout linCircle = (LinearLayout) view1.findViewById(R.id.linCircleImage);
			TextView timecode = (TextView) view1.findViewById(R.id.product_timecode);
			TextView status = (TextView) view1.findViewById(R.id.product_status);
			TextView Timename = (TextView) view1.findViewById(R.id.Timename);
			TextView available = (TextView) view1.findViewById(R.id.Available);
			TextView price = (TextView) view1.findViewById(R.id.Price);
		
			timecode.setText(info.getDate().substring(6));
			// The free/busy mark compares against the exact string "0": the text "0" shows the red
			// circle and 忙, while any other value, even "00", shows the green circle and 闲.
			if (!info.getAvailable_num().equals("0")) {
				linCircle.setBackgroundResource(R.drawable.btn_circle_green);
				status.setText("闲");
			} else {
				linCircle.setBackgroundResource(R.drawable.btn_circle_red);
				status.setText("忙");
			}
			Timename.setText("约练时段：" + Dic.timeName(info.getDate().substring(6)));
			available.setText("可约课时："+info.getAvailable_num()+"课时");
			price.setText("课时单价："+info.getPrice()+"元");

			final CheckBox checkBox = (CheckBox) view1.findViewById(R.id.chkview);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0,boolean checked) {
					// The selection is cleared first and set again only when this box ends up
					// checked, so unchecking a row leaves nothing selected.
					selectIndex = -1;
					for (int i = 0; i < listView.getChildCount(); i++) {
						View child = listView.getChildAt(i);
						CheckBox chk = (CheckBox) child.findViewById(R.id.chkview);
						chk.setChecked(false);
					}
					if (checked) {
						selectIndex = postion;
						checkBox.setChecked(true);
					}
				}
			});
			
			// The stored selection is applied after the listener is attached, so a row rebuilt
			// during scrolling gets its check mark back from selectIndex.
			if(postion==selectIndex){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
				}
			return view1;
		}
	}

	
	/**
	 * Posts the booking with the user's token and datetimes on a worker thread, then passes the
	 * raw response to handler as a message with what set to 1.
	 */
	private void thread_submit() {
		Thread thread = new Thread() {
			public void run() {
				String response = httpPost.xc_submit(getApplicationContext(),
						userinfo.getToken(),coachid,fieldid,datetimes,subject);
				ui.ProgressStop();
				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		ui.ProgressStart("订单提交中");
		thread.start();
	}
	
	/**
	 * An unparsable response is shown as raw text; code "1" opens the booking notes screen, "422"
	 * sends the user to login, and any other code shows the server's message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			System.out.println(result);
			State st = httpJson.get_state(result);
			if (st == null) {
				ui.ShowToastSimple(result);
			} else {
				if (msg.what == 1) {
					if (st.getCode().equals("1")) {
						ui.ShowToast("约练订单提交成功");
						Intent intent = new Intent(ExcXcProductActivity.this,ExcXcnotesActivity.class);
						startActivity(intent);
						finish();
						ui.animGo();
					} else if (st.getCode().equals("422")) {
						ui.ShowToastSimple("登录信息失效,请重新登录");
						Intent intent = new Intent(ExcXcProductActivity.this,LoginActivity.class);
						startActivity(intent);
						ui.animGo();
						finish();
					} 
					else {
						ui.showAlertWarring(st.getMessage());
					}
				}
			}
		}
	};
	
	/**
	 * The back key and the header logo area both end here, which finishes the screen with the back
	 * animation.
	 */
	private void goBack(){
		finish();
		ui.animBack();
	}
		
	@Override
	public void onBackPressed() {
		goBack();
	}
}
