/*
 * Shows the coaches decoded from the "json" extra as a list of checkable rows, all checked at
 * first, and books lessons with the coaches the user keeps. The boolean array itemsCheck runs
 * parallel to list and is shared by the header toggle, the row click, each row's checkbox and the
 * submit button, so any of them can change a selection. Submitting builds a hyphen-joined product
 * id string and asks for confirmation. One checked coach is booked directly; several send a
 * request to all of them. A worker thread posts the server reply to the handler, which parses it
 * and on success opens a follow-up screen and finishes.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.Corner4ListView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.jdata.Product;
import com.alsazo.jdata.ProductSearch;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.List;

public class ExcXcZjlProductActivity extends Activity {

	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	List<ProductSearch> list = null;
	User userinfo;

	String fieldid,date,subject,json;
	Corner4ListView listView;
	myListAdapter adapter;
	/**
	 * One flag per entry of list, at the same index; rows read it when bound, so it survives view
	 * recycling.
	 */
	boolean itemsCheck[];
	Button submit;
	/**
	 * checkall starts true because loadData checks every row, which matches the header's initial
	 * label.
	 */
	boolean singSelect = false,checkall=true;
	/**
	 * Index in list of the coach booked directly when exactly one is checked.
	 */
	int singSelectPostion;
	String productIds;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_xc_zjl_product);
		userinfo = xtcs.getUserinfo(getApplicationContext());
		
		// fieldid, date and subject are only forwarded by the single-coach submit; json is the
		// only source of the list.
		json = getIntent().getStringExtra("json");
		date = getIntent().getStringExtra("date");
		subject = getIntent().getStringExtra("subject");
		fieldid = getIntent().getStringExtra("fieldid");
		
		InitialView();
	}
	
	private void InitialView() {
		initiBar();
		listView = (Corner4ListView) findViewById(R.id.listView);
		
		// The order of this list defines the row positions used by the adapter and by itemsCheck.
		list = httpJson.get_productsearch_list(json);
		submit = (Button) findViewById(R.id.submitView);
		
		loadData();
	}
	private void initiBar() {
		View top_use_bar = findViewById(R.id.top_use_bar);
		TextView top_name = (TextView) top_use_bar.findViewById(R.id.head_text);
		top_name.setText(R.string.title_xczjl);
		ImageButton middle = (ImageButton) top_use_bar
				.findViewById(R.id.head_logo);
		LinearLayout lin_head_logo = (LinearLayout) top_use_bar
				.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}

		});
		
		Button head_img_right = (Button) top_use_bar
				.findViewById(R.id.head_right_btn);
		head_img_right.setText("全不选");
		head_img_right.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Each press flips checkall and relabels the button so its text names the action
				// the next press will take.
				checkall = !checkall;
				if (checkall) {
					head_img_right.setText("全不选");
				} else {
					head_img_right.setText("全选");
				}
				// The flags are set for every position, so off-screen rows show the new state when
				// getView binds them.
				for (int i = 0; i < listView.getCount(); i++) {
					itemsCheck[i] = checkall;
				}
				// Only the rows currently inflated are updated directly; the others take their
				// state from itemsCheck when they are bound.
				for (int i = 0; i < listView.getChildCount(); i++) {
					CheckBox chk = (CheckBox) listView.getChildAt(i).findViewById(R.id.chkview);
					chk.setChecked(itemsCheck[i]);
				}
			}
		});

	}


	/**
	 * Counts the checked flags to label the submit button. Exactly one gives the direct-booking
	 * wording; zero or two or more give the request wording, e.g. 3 checked yields a label with 3
	 * and the request text.
	 */
	private void getSelectCoachCount() {
		int select = 0;
		for (int i = 0; i < list.size(); i++) {
			if (itemsCheck[i]) {
				select++;
			}
		}
		if(select==1){
			submit.setText("提交约练(" + select+"位教练直接约练)");
		}else{
			submit.setText("提交约练(" + select+"位教练抢单)");
		}
	}

	private void loadData() {
		// With an empty list, itemsCheck stays null and only a toast is shown. Every loop over the
		// flags is bounded by the list size or the view count, so none of them reads it.
		if (list.size() > 0) {
			
			adapter = new myListAdapter();
			listView.setAdapter(adapter);
			itemsCheck = new boolean[list.size()];
			for (int i = 0; i < list.size(); i++) {
				itemsCheck[i] = true;
			}
			
			getSelectCoachCount();
			
		} else {
			ui.ShowToastSimple("暂无查询到教学课时");
		}

		// Tapping anywhere on a row toggles the same flag as its checkbox. The last row switched
		// on becomes the direct-booking candidate.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				CheckBox chk = (CheckBox) view.findViewById(R.id.chkview);
				if (itemsCheck[i]) {
					chk.setChecked(false);
					itemsCheck[i] = false;
				} else {
					chk.setChecked(true);
					itemsCheck[i] = true;
					singSelectPostion = i;
				}
				System.out.println(i+""+itemsCheck[i]);
				getSelectCoachCount();
			}
		});
		
		submit.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The selection is rebuilt from itemsCheck on every press, so earlier presses
				// leave nothing behind.
				productIds = "";
				singSelect = false;
				int selectCount = 0;
				for (int i = 0; i < list.size(); i++) {
					if (itemsCheck[i]) {
						selectCount++;
						// with a single selection this is the coach submitted directly
						singSelectPostion = i;
						
						List<Product> listProduct = list.get(i).getProduct_list();
						for (int j = 0; j < listProduct.size(); j++) {
							productIds = productIds+"-"+listProduct.get(j).getProductid();
						}
					}
				}
				// Empty when no coach is checked, or when every checked coach has no products;
				// either way a warning is shown and nothing is sent.
				if(productIds.equals("")){
					ui.showAlertWarring("请选择需要约练的教练");
				}else{
					
					// Drops the leading hyphen: products 7 and 8 from one coach and 9 from another
					// give "-7-8-9", which becomes "7-8-9".
					productIds = productIds.substring(1, productIds.length());
					System.out.println("productIds:"+productIds);

					String msg = "";
					// The choice follows the number of checked coaches, not the number of products
					// collected.
					if(selectCount>1){
						singSelect = false;
						msg ="选择多个教练提交订单，需等待教练抢单！是否确认提交约练抢单？";
					}else{
						singSelect = true;
						msg ="选择单个教练直接约练学车,教练不再抢单！\n是否确定提交约练订单？";
					}
					
					CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcXcZjlProductActivity.this,msg);
					dialogConfirm.show();
					// 确定、取消按钮的监听器
					dialogConfirm.setClicklistener(new CustomDialogConfirm.ClickListenerInterface() {
						@Override
						public void doOk() {
							// Runs after the user confirms. singSelect was set just above, so the
							// branch matches the message the dialog showed.
							if(singSelect){
								thread_submit();
							}else{
								thread_submit_request(productIds);
							}
				 			
						}
						@Override
						public void doCancel() {
						}
					});
				}
			}});
	}
		
	/**
	 * Sends all collected product ids in one call on a background thread. The reply is tagged what
	 * = 1 for the handler.
	 */
	private void thread_submit_request(final String productIds){
		Thread thread = new Thread() {
			public void run() {
				String result = httpPost.xc_request(getApplicationContext(),userinfo.getToken(), productIds);
				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		};
		// The progress indicator is started before the thread begins, so the thread's ProgressStop
		// cannot run before it.
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	/**
	 * Books the single chosen coach with the field, date and subject received in the intent. The
	 * reply is tagged what = 2.
	 */
	private void thread_submit() {
		Thread thread = new Thread() {
			public void run() {
				
				String result = httpPost.xc_submit(getApplicationContext(),userinfo.getToken(), list.get(singSelectPostion).getCoachid(), fieldid, date, subject);
				ui.ProgressStop();
				Message msg = new Message();
				msg.what = 2;
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		};
		ui.ProgressStart("加载中");
		thread.start();
	}

	
	/**
	 * Runs on the main thread. get_state returning null means the reply could not be parsed, and
	 * the raw text is shown instead.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.get("result").toString();
			State state = httpJson.get_state(result);
			if (state == null) {
				ui.ShowToastSimple(result);
			} else {
				// A code of "1" counts as success. The request path then opens the message screen,
				// and any other code shows the server's message.
				if (msg.what == 1) {
					System.out.println("提交约练抢单:"+result);
					if (state.getCode().equals("1")) {
						ui.ShowToast("约练订单提交成功,等待教练抢单");
						Intent intent = new Intent(ExcXcZjlProductActivity.this,
								ExcMessageActivity.class);
						startActivity(intent);
						finish();
						ui.animGo();
						}else{
							ui.showAlertWarring(state.getMessage());
						}
					}
				
				// On success the direct-booking path opens the booking notes screen instead.
				if (msg.what == 2) {
					if (state.getCode().equals("1")) {
					ui.ShowToast("约练订单提交成功,等待教练接单");
					Intent intent = new Intent(ExcXcZjlProductActivity.this,
							ExcXcnotesActivity.class);
					startActivity(intent);
					finish();
					ui.animGo();
					}else{
						ui.showAlertWarring(state.getMessage());
					}
					}
				
				}
			
		};
	};

	/**
	 * Binds each ProductSearch to a row and keeps that row's checkbox in step with itemsCheck.
	 */
	private class myListAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself; nothing here reads the item object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup view) {
			Holder holder;
				// Views are looked up once per inflated row and cached in a Holder tag, so
				// recycled rows skip findViewById.
				if (convertView == null) {
					holder = new Holder();
						convertView = getLayoutInflater().inflate(R.layout.list_product, null);
						TextView coach_name = (TextView) convertView
							.findViewById(R.id.coach_name_view);
					RatingBar ratingBar = (RatingBar) convertView
							.findViewById(R.id.ratingBarView);
					TextView coach_km = (TextView) convertView
							.findViewById(R.id.Coach_km);
					TextView school = (TextView) convertView
							.findViewById(R.id.Coach_school);
					TextView descript = (TextView) convertView
							.findViewById(R.id.Coach_descript);
					CheckBox checkBox = (CheckBox) convertView
							.findViewById(R.id.chkview);

					CircleImageView coach_Image = (CircleImageView) convertView
							.findViewById(R.id.coach_ImageCircleView);

					holder.coach_name = coach_name;
					holder.ratingBar = ratingBar;
					holder.coach_km = coach_km;
					holder.school = school;
					holder.descript = descript;
					holder.checkBox = checkBox;

					holder.coach_Image = coach_Image;
					
					
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				final ProductSearch info = list.get(postion);
				
				
				// Avatar address is the user's resource server base followed by the coach's avatar
				// path.
				String imageUrl = userinfo.getResourceServer()
						+ list.get(postion).getCoach_avatar();
				
				
				holder.coach_name.setText("教练："+info.getCoach_name());
				holder.ratingBar.setRating(Float.parseFloat(info.getTeach_score()));
				// Any failure in the distance calculation falls back to a plain label instead of a
				// number.
				try {
					int km = BmapDistanceUtil.GetShortDistanceKm(userinfo
							.getLongitude(), userinfo.getLatitude(),
							info.getLongitude(), info.getLatitude());
					holder.coach_km.setText(km + "km");
				} catch (Exception e) {
					holder.coach_km.setText("位置距离");
				}

				holder.school.setText(info.getSchool());
				// The literal text "null" in the data is treated as no introduction.
				if (info.getIntroduction().equals("null")) {
					holder.descript.setText("暂无介绍");
				} else {
					holder.descript.setText(info.getIntroduction());
				}
				if(info.getCoach_name().equals("张三")){
					System.out.println(postion+""+itemsCheck[postion]);
				}
				// The listener is replaced before setChecked. The state change then writes the
				// current position's flag, whose value it already holds, and never the flag of the
				// row this view showed before recycling.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
						if(checked){
							itemsCheck[postion] = true;
							singSelectPostion = postion;
						}else{
							itemsCheck[postion] = false;
						}
						getSelectCoachCount();
					}});
				
				if (itemsCheck[postion]) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

				// The view is tagged with its URL and given a placeholder. The async callback only
				// finds a view still carrying that tag, so a recycled row is not overwritten by a
				// late image.
				holder.coach_Image.setTag(imageUrl);
				holder.coach_Image.setImageResource(R.drawable.user_photo);

				AsyncImageLoader asyn = new AsyncImageLoader();
				asyn.loadBitmap(imageUrl, true, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap bitmap) {
						ImageView imageView = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageView != null) {
							imageView.setImageBitmap(bitmap);
							// Clearing the tag stops a later callback for the same URL from
							// finding this view again.
							imageView.setTag("");
						}
					}
				});
				// Tapping the avatar opens the coach's detail screen for this row's coach id.
				holder.coach_Image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ExcXcZjlProductActivity.this,
								ExcCoachActivity.class);
						intent.putExtra("coachid", list.get(postion).getCoachid());
						startActivity(intent);
						ui.animGo();
					}
				});
			
			return convertView;
		}

		class Holder {
			TextView coach_name;
			RatingBar ratingBar;
			TextView coach_km;
			TextView school;
			TextView descript;
			CheckBox checkBox;
			CircleImageView coach_Image;

		}

	}
	
	/**
	 * Shared by the header logo and the back key, so both close the screen with the same exit
	 * animation.
	 */
	private void goBack() {
		this.finish();
		ui.animBack();
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
}
