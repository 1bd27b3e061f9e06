/*
 * Shows a coach profile screen for the coach id passed in the launching Intent. onCreate reads the
 * stored user and the "coachid" extra, then two background threads fetch the coach detail and the
 * coach's blog list. Each thread posts its raw response string to the shared handler under the
 * "result" key, with what set to 1 or 3. On a what 1 success the handler fills the coach, field,
 * comment and tag state, and loadData binds it to the views and click listeners. On what 3 it
 * stores the blogs for loadData_blogs. The customer-service button started by loadData sends a
 * third request, whose what 2 reply places a phone call.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.Const;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogConfirm.ClickListenerInterface;
import com.alsazo.custom.CustomListViewForScrollView;
import com.alsazo.custom.LineBreakLayout;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Coach_blog;
import com.alsazo.jdata.Coach_comment;
import com.alsazo.jdata.Coach_comment_tag;
import com.alsazo.jdata.Coach_field;
import com.alsazo.jdata.Coach_servicetag;
import com.alsazo.jdata.Coach_teachtag;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.AsyncImageLoader;
import com.alsazo.util.AsyncImageLoader.ImageCallback;
import com.alsazo.util.BmapDistanceUtil;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcCoachActivity extends Activity {
	httpUtil http=new httpUtil(this);
	UIHelper ui=new UIHelper(this);
	
	/**
	 * These fields are set only by the what 1 branch of the handler, all parsed from the same
	 * response string. They stay null until that reply arrives, and loadData and the adapters read
	 * them directly.
	 */
	List<Coach_field> fields;
	Coach coach;
	List<Coach_comment> comments;
	Coach_blog blogs;
	List<Coach_teachtag> teachtags;
	List<Coach_servicetag> servicetags;
	List<Coach_comment_tag> comment_tags;
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread even though every sender is a worker thread. When get_state returns null, the
	 * raw string is shown as a toast and the what value is not checked.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Every sender puts its response under "result", so this key is always present in the
			// shown messages.
			String result=message.getData().get("result").toString();
			State state=httpJson.get_state(result);
			if (state==null) {
				ui.ShowToastSimple(result);
			}else {
				// what 1 is the coach detail reply. A state code of "1" is treated as success, and
				// any other code shows the server message as a warning.
				if(message.what==1){
					if (state.getCode().equals("1")) {
						System.out.println(result);
						coach=httpJson.get_coach_info(result);
						fields=httpJson.get_coach_field(result);
						comments=httpJson.get_coach_comment(result);
						teachtags=httpJson.get_coach_teachtag(result);
						servicetags=httpJson.get_coach_servicetag(result);
						comment_tags=httpJson.get_coach_comment_tag(result);
						
						// loadData dereferences coach throughout, so it runs only when the coach
						// parsed. The other lists are used exactly as the parser returned them.
						if (coach!=null) {
							loadData();
						}
					}else {
						ui.showAlertWarring("服务错误,"+state.getMessage());
					}
				}
				// what 2 is the reply to the consult request sent from the confirm dialog. Only a
				// success code dials the service number from Const. Any exception from building or
				// starting the call Intent is caught and shown as a warning.
				if (message.what==2) {
					if (state.getCode().equals("1")) {
						try {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"+Const.kefuTelPhone()));  
							startActivity(intent);
						} catch (Exception e) {
							ui.showAlertWarring("号码错误");
						}
					}else {
						ui.showAlertWarring(state.getMessage());
					}
				}
				// what 3 is the blog reply. No state code is checked here, so any non-null state
				// leads to parsing and display.
				if (message.what==3) {
					blogs=httpJson.get_coach_blog(result);
					loadData_blogs();
				}
			}
		}
	};

	String from;
	String user;
	String pass;
	/**
	 * Taken from the "coachid" extra in onCreate. All three requests send it.
	 */
	String coachid;
	/**
	 * Read in onCreate. Its token goes into the blog request, its resource server prefixes the
	 * avatar URL, and its coordinates feed the field distance.
	 */
	User userinfo=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must be called before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_exc_coach);

		// Read before InitialView runs, because the blog thread reads the token from it.
		userinfo=xtcs.getUserinfo(getApplicationContext());
		coachid=getIntent().getStringExtra("coachid");
		InitialView();
	}
	
	/**
	 * Sets up the title bar and then starts both requests. The two replies can reach the handler
	 * in either order.
	 */
	private void InitialView() {
		initiBar();
		thread_coach();
		thread_coach_blogs();
	}
	
	/**
	 * The click listener is placed on the enclosing LinearLayout, so the whole head area triggers
	 * goBack, not only the image button.
	 */
	private void initiBar(){
		View top_use_bar=findViewById(R.id.top_use_bar);
		TextView headtext=(TextView)top_use_bar.findViewById(R.id.head_text);
		headtext.setText(R.string.title_coach);
		
		LinearLayout lin_head_logo=(LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		ImageButton button= (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		lin_head_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}
	
	/**
	 * The request runs off the main thread. The progress indicator starts before the thread does
	 * and is stopped as soon as the request returns, before the reply is posted with what 1.
	 */
	private void thread_coach(){
		Thread thread=new Thread(){
			@Override
			public void run() {
				String response=httpPost.coach_info(getApplicationContext(), coachid);
				ui.ProgressStop();
				Message responseMsg=new Message();
				responseMsg.what=1;
				Bundle b=new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			};
		};
		ui.ProgressStart("加载中");
		thread.start();
	}
	
	/**
	 * Same shape as thread_coach. It also sends the user token and a fixed "1" argument, and posts
	 * its reply with what 3.
	 */
	private void thread_coach_blogs(){
		Thread thread=new Thread(){
			@Override
			public void run() {
				String response=httpPost.coach_blogs(getApplicationContext(), coachid,userinfo.getToken(),"1");
				ui.ProgressStop();
				Message responseMsg=new Message();
				responseMsg.what=3;
				Bundle b=new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			};
		};
		ui.ProgressStart("获取教练风采");
		thread.start();
	}
	
	/**
	 * Lists teachtags one row per tag. getItem returns the position rather than the tag, and
	 * getView inflates a new list_tag row on every call instead of reusing the passed view.
	 */
	private class myListAdapterTeachTag extends BaseAdapter{
		@Override
		public int getCount() {
			return teachtags.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {//返回当前行数
			return arg0;
		}

		@Override
		public View getView(int postion, View arg1, ViewGroup arg2) {
			View view=getLayoutInflater().inflate(R.layout.list_tag, null);
			TextView tag=(TextView)view.findViewById(R.id.Tag);
			tag.setText(teachtags.get(postion).getTag());
			return view;
		}
	}
	/**
	 * Same pattern as the teach tag adapter, reading servicetags instead.
	 */
	private class myListAdapterServiceTag extends BaseAdapter{
		@Override
		public int getCount() {
			return servicetags.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {//返回当前行数
			return arg0;
		}

		@Override
		public View getView(int postion, View arg1, ViewGroup arg2) {
			View view=getLayoutInflater().inflate(R.layout.list_tag, null);
			TextView tag=(TextView)view.findViewById(R.id.Tag);
			tag.setText(servicetags.get(postion).getTag());
			return view;
		}
	}
	
	
	/**
	 * Shows each field name in a list_item row. The position is also used by the field list's
	 * click listener to pick the fieldid.
	 */
	private class myListAdapterField extends BaseAdapter{
		@Override
		public int getCount() {
			return fields.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {//返回当前行数
			return arg0;
		}

		@Override
		public View getView(int postion, View arg1, ViewGroup arg2) {
			View view=getLayoutInflater().inflate(R.layout.list_item, null);
			TextView title=(TextView)view.findViewById(R.id.list_title);
			title.setText(fields.get(postion).getField_name());
			return view;
		}
	}
	/**
	 * Inflates a fresh list_comment row on every call, which is why the ViewHolder lint check is
	 * suppressed. Each row shows the user name, an empty subject, the formatted date and the
	 * content.
	 */
	@SuppressLint("ViewHolder")
	private class myListAdapterComment extends BaseAdapter{
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {//返回当前行数
			return arg0;
		}

		@Override
		public View getView(int postion, View arg1, ViewGroup arg2) {
			View view=getLayoutInflater().inflate(R.layout.list_comment, null);
			TextView username=(TextView)view.findViewById(R.id.comment_username);
			username.setText(comments.get(postion).getUser_name());
			
			TextView subject=(TextView)view.findViewById(R.id.comment_subject);
			subject.setText("");
			
			TextView date=(TextView)view.findViewById(R.id.comment_date);
			String strdate="";
			// When the order date is longer than six characters, its first six are split into
			// pairs joined by dashes, so "1904151230" becomes "19-04-15". A date of six characters
			// or fewer, such as "190415", is shown unchanged.
			if (comments.get(postion).getOrder_date().length()>6) {
				strdate=comments.get(postion).getOrder_date().substring(0,2)+"-"
				+comments.get(postion).getOrder_date().substring(2,4)+"-"
				+comments.get(postion).getOrder_date().substring(4,6);
			}else {
				strdate=comments.get(postion).getOrder_date();
			}
			date.setText(strdate);
			
			TextView content=(TextView)view.findViewById(R.id.comment_content);
			// Content equal to the literal text "null" is replaced by the placeholder text.
			if (comments.get(postion).getContent().equals("null")) {
				content.setText("暂时未评论");
			}else {
				content.setText(comments.get(postion).getContent());
			}
			return view;
		}
	}
	/**
	 * Shows how many blog entries the reply held. A tap on the blog row opens ExcCoachBlogActivity
	 * with the coach serialized under "coach".
	 */
	private void loadData_blogs(){
		RelativeLayout relBlog=(RelativeLayout)findViewById(R.id.RelBlog);
		TextView linJxcn=(TextView)findViewById(R.id.coach_fcView);
		linJxcn.setText(blogs.getList().size()+"");
		relBlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The coach object from the what 1 reply is sent. If the blog reply arrives first
				// and the user taps before detail loads, it is still null and the tap does nothing.
				if (coach==null) return;
				Intent intent=new Intent(ExcCoachActivity.this,ExcCoachBlogActivity.class);
				Bundle mBundle = new Bundle();    
				mBundle.putSerializable("coach",coach);             
				intent.putExtras(mBundle);
				startActivity(intent);
				ui.animGo();
			}
		});
	}
	/**
	 * Fills every section of the screen from coach and the parsed lists, and wires each section's
	 * click behaviour. It is called only from the what 1 handler branch.
	 */
	private void loadData() {
		//<!-- 头像
		final CircleImageView coach_Image=(CircleImageView)findViewById(R.id.coach_ImageCircleView);//头像
		// The avatar URL is the user's resource server joined with the coach avatar path. The
		// bitmap returned from loadBitmap is applied at once when non-null, and the callback
		// applies any image delivered later.
		AsyncImageLoader asyn=new AsyncImageLoader();
		String imageUrl=userinfo.getResourceServer()+coach.getCoach_avatar();

		Bitmap bitmap=asyn.loadBitmap(imageUrl,true,new ImageCallback(){
			@Override
			public void imageLoaded(Bitmap bitmap) {
				coach_Image.setImageBitmap(bitmap);
			}
		});
		
		if (bitmap!=null) {
			coach_Image.setImageBitmap(bitmap);
		}
		
		TextView coach_name=(TextView)findViewById(R.id.Coach_name);//教练姓名
		coach_name.setText("教练："+coach.getCoach_name());
		
		// Both bars show five stars in half-star steps. The score strings go through
		// Float.parseFloat, which throws on non-numeric text.
		RatingBar ratingBar=(RatingBar)findViewById(R.id.ratingBarView);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);//每次最低按0.5幅度减
		System.out.println("coach.getTeach_score():"+coach.getTeach_score());
		ratingBar.setRating(Float.parseFloat(coach.getTeach_score()));//当前分值
		
		RatingBar ratingBarAtt=(RatingBar)findViewById(R.id.ratingBarAttitudeView);
		ratingBarAtt.setNumStars(5);
		ratingBarAtt.setStepSize(0.5f);//每次最低按0.5幅度减
		ratingBarAtt.setRating(Float.parseFloat(coach.getAttitude_score()));
		
		TextView coach_order=(TextView)findViewById(R.id.coach_orderView);//订单数量
		coach_order.setText(coach.getOrder_num());
		
		TextView coach_good=(TextView)findViewById(R.id.coach_goodView);//好评率
		// The good-comment value is multiplied by 20 and truncated to a whole percent. For
		// example, "4.5" gives 90.0, so the text shown is "90%", and "4.33" gives 86.6, shown as
		// "86%".
		int good=(int) (Float.parseFloat(coach.getGood_comment())*20);
		coach_good.setText(good+"%");
		
		TextView tvZjcx=(TextView)findViewById(R.id.TvZjcx);//准驾车型
		tvZjcx.setText(coach.getCar_type());
		
		TextView tvSchool=(TextView)findViewById(R.id.TvSchool);
		tvSchool.setText(coach.getSchool());
		//-->
		
		TextView tv_visit_count=(TextView)findViewById(R.id.Tv_visit_count);
		tv_visit_count.setText(coach.getVisit_count());
		
		//<!-- 报名相关
		RelativeLayout relXsfy=(RelativeLayout)findViewById(R.id.RelXsfy);
		// Each collapsible section starts with its detail panel hidden. A header tap toggles the
		// panel and swaps the arrow between arrow_gray_down when open and arrow_gray when closed.
		// The same pattern repeats for the teach, service, platform and field sections.
		final ImageView img_arrow_xsfy=(ImageView)findViewById(R.id.arrow_xsfy);
		final LinearLayout linXsfyMore=(LinearLayout)findViewById(R.id.LinXsfyMore);
		linXsfyMore.setVisibility(View.GONE);
		relXsfy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (linXsfyMore.getVisibility()==View.GONE) {
					linXsfyMore.setVisibility(View.VISIBLE);
					img_arrow_xsfy.setImageResource(R.drawable.arrow_gray_down);
				}else {
					linXsfyMore.setVisibility(View.GONE);
					img_arrow_xsfy.setImageResource(R.drawable.arrow_gray);
				}
			}
		});
		
		// The three fee entries each open ExcWebViewActivity with a fixed "url" and "title" extra.
		LinearLayout linzfbz1=(LinearLayout)findViewById(R.id.zfbz1);
		linzfbz1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcCoachActivity.this, ExcWebViewActivity.class);
	      		intent.putExtra("url", "http://m.drivingschool.example/pd.jsp?pid=20&mid=303");
                intent.putExtra("title", "C1-自选班");//显示
                startActivity(intent);
                ui.animGo();
			}
		});
		LinearLayout linzfbz2=(LinearLayout)findViewById(R.id.zfbz2);
		linzfbz2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcCoachActivity.this, ExcWebViewActivity.class);
	      		intent.putExtra("url", "http://m.drivingschool.example/pd.jsp?pid=21&mid=303");
                intent.putExtra("title", "C1-实惠班");//显示
                startActivity(intent);
                ui.animGo();
			}
		});
		LinearLayout linzfbz3=(LinearLayout)findViewById(R.id.zfbz3);
		linzfbz3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExcCoachActivity.this, ExcWebViewActivity.class);
	      		intent.putExtra("url", "http://m.drivingschool.example/pd.jsp?pid=47&mid=303");
                intent.putExtra("title", "可选费用");//显示
                startActivity(intent);
                ui.animGo();
			}
		});
		//--> 报名相关
		
		//<!-- 所学车型
		RelativeLayout relJxcn=(RelativeLayout)findViewById(R.id.RelJxcn);
		LinearLayout layout=(LinearLayout)findViewById(R.id.LinJxcn);
		final ImageView img_arrow_jxcl=(ImageView)findViewById(R.id.arrow_jxcl);
		final LinearLayout linJxcnMore=(LinearLayout)findViewById(R.id.LinJxcnMore);
		linJxcnMore.setVisibility(View.GONE);
		relJxcn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (linJxcnMore.getVisibility()==View.GONE) {
					linJxcnMore.setVisibility(View.VISIBLE);
					img_arrow_jxcl.setImageResource(R.drawable.arrow_gray_down);
				}else {
					linJxcnMore.setVisibility(View.GONE);
					img_arrow_jxcl.setImageResource(R.drawable.arrow_gray);
				}
			}
		});
		TextView tvJxcnTag=(TextView)findViewById(R.id.TvJxcnTag);
		
		
		CustomListViewForScrollView listViewJxcn=(CustomListViewForScrollView) findViewById(R.id.ListViewJxcn);
		// The first teach tag is shown in the section header, and the whole list goes into the
		// expandable list. With no tags, the header keeps its layout text and the list gets no
		// adapter.
		if (teachtags.size()>0) {
			System.out.println("teachtags.size():"+teachtags.size());
			System.out.println("teachtags"+teachtags.get(0).getTag());
			tvJxcnTag.setText(teachtags.get(0).getTag());
			listViewJxcn.setAdapter(new myListAdapterTeachTag());
		}
		
		//-->
		//<!-- 增值服务
		
		RelativeLayout relZzfw=(RelativeLayout)findViewById(R.id.RelZzfw);
		LinearLayout layout1=(LinearLayout)findViewById(R.id.LinZzfw);
		final ImageView img_arrow_zzfw=(ImageView)findViewById(R.id.arrow_zzfw);
		final LinearLayout linZzfwMore=(LinearLayout)findViewById(R.id.LinZzfwMore);
		linZzfwMore.setVisibility(View.GONE);
		relZzfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (linZzfwMore.getVisibility()==View.GONE) {
					linZzfwMore.setVisibility(View.VISIBLE);
					img_arrow_zzfw.setImageResource(R.drawable.arrow_gray_down);
				}else {
					linZzfwMore.setVisibility(View.GONE);
					img_arrow_zzfw.setImageResource(R.drawable.arrow_gray);
				}
			}
		});
		
		// Same rule for service tags: the first tag goes in the header and the full list in the
		// expanding list, and both are left untouched when the list is empty.
		if (servicetags.size()>0) {
			TextView tvZzfwTag=(TextView)findViewById(R.id.TvZzfwTag);
			CustomListViewForScrollView listViewZzfw=(CustomListViewForScrollView) findViewById(R.id.ListViewZzfw);
			tvZzfwTag.setText(servicetags.get(0).getTag());
			listViewZzfw.setAdapter(new myListAdapterServiceTag());
		}
		//-->
		
		
		//<!-- 评论
		RelativeLayout relComment=(RelativeLayout)findViewById(R.id.RelComment);
		relComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		LinearLayout linCommenttag=(LinearLayout) findViewById(R.id.LinCommenttag);
		LineBreakLayout linBreak=(LineBreakLayout)findViewById(R.id.LinBreakCommentTag);
		// Both containers are emptied before tags are added, so running loadData again does not
		// stack duplicate tag views. The tag row is hidden when there are no comment tags.
		linCommenttag.removeAllViews();
		linBreak.removeAllViews();
		if (comment_tags.size()==0) {
			linCommenttag.setVisibility(View.GONE);
		}
		for(int i=0;i<comment_tags.size();i++){
			TextView tv = new TextView(this);
			String count=comment_tags.get(i).getCount();
			// A count equal to the text "null" is shown as 0, so a tag "A" with count "null"
			// becomes "A(0)".
			if (comment_tags.get(i).getCount().equals("null")) {
				count="0";
			}
			tv.setText(comment_tags.get(i).getTag()+"("+count+")");
			tv.setBackgroundResource(R.drawable.btn_black_transparent);
			tv.setPadding(10, 10,10,10);
			linCommenttag.addView(tv);
			
			// The layout params are read only after addView, because a TextView created in code
			// gets its LinearLayout params from addView. The margins are then changed on that same
			// object.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
			params.setMargins(10, 5, 10, 5);
		}
		LinearLayout linComment=(LinearLayout)findViewById(R.id.LinComment);
		// Opens ExcCoachCommentActivity with the coach serialized under "coach".
		linComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ExcCoachActivity.this,ExcCoachCommentActivity.class);
				Bundle mBundle = new Bundle();    
				mBundle.putSerializable("coach",coach);             
				intent.putExtras(mBundle);
				startActivity(intent);
				ui.animGo();
			}
		});
		
		//-->
		//<!-- 平台服务
		
		RelativeLayout relPtfw=(RelativeLayout)findViewById(R.id.RelPtfw);
		final LinearLayout linPtfwMore=(LinearLayout)findViewById(R.id.LinPtfwMore);
		final ImageView img_arrow_ptfw=(ImageView)findViewById(R.id.arrow_ptfw);
		linPtfwMore.setVisibility(View.GONE);
		relPtfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (linPtfwMore.getVisibility()==View.GONE) {
					linPtfwMore.setVisibility(View.VISIBLE);
					img_arrow_ptfw.setImageResource(R.drawable.arrow_gray_down);
				}else {
					linPtfwMore.setVisibility(View.GONE);
					img_arrow_ptfw.setImageResource(R.drawable.arrow_gray);
				}
			}
		});
		
		CustomListViewForScrollView listViewPtfw=(CustomListViewForScrollView)findViewById(R.id.ListViewPtfw);
		
		// Builds four fixed title and url entries. SimpleAdapter shows only the title in
		// list_item, and the item listener reads the url and title from the entry at the tapped
		// position. The list is final so the anonymous listener can capture it.
		final List<Map<String,Object>> ptfw = new ArrayList<Map<String,Object>>();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("title","学车流程");
		map.put("url", "http://m.drivingschool.example/nd.jsp?id=30&groupId=0");
		ptfw.add(map);
		
		Map<String,Object> map1=new HashMap<String,Object>();
		map1.put("title","学车套餐");
		map1.put("url", "http://m.drivingschool.example/col.jsp?id=101");
		ptfw.add(map1);
		
		Map<String,Object> map2=new HashMap<String,Object>();
		map2.put("title","退费规则");
		map2.put("url", "http://m.drivingschool.example/nd.jsp?id=47&groupId=0");
		ptfw.add(map2);
		
		Map<String,Object> map3=new HashMap<String,Object>();
		map3.put("title","学员保障");
		map3.put("url", "http://m.drivingschool.example/nd.jsp?id=42&groupId=0");
		ptfw.add(map3);
		
		SimpleAdapter adapterPtfw = new SimpleAdapter(this,ptfw, R.layout.list_item, new String[] {"title"}, new int[] { R.id.list_title });
    	listViewPtfw.setAdapter(adapterPtfw);
    	listViewPtfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int postion,long arg3) {
    				Intent intent = new Intent(ExcCoachActivity.this, ExcWebViewActivity.class);
    	    		intent.putExtra("url", ptfw.get(postion).get("url").toString());
                    intent.putExtra("title", ptfw.get(postion).get("title").toString());//显示
                    startActivity(intent);
                    ui.animGo();
    			}
		});
		//-->
		
		
		LinearLayout linXc=(LinearLayout)findViewById(R.id.LinXc); //约训车
		TextView view=(TextView)findViewById(R.id.TvXc);
		linXc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The booking screen receives the same serialized coach under "coach".
				Intent intent=new Intent(ExcCoachActivity.this,ExcXcActivity.class);
				Bundle mBundle = new Bundle();    
				mBundle.putSerializable("coach",coach);             
				intent.putExtras(mBundle);
				startActivity(intent);
				ui.animGo();
			}
		});
		
		LinearLayout linJoin=(LinearLayout)findViewById(R.id.LinJoin); //加入教练
		linJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ExcCoachActivity.this,ExcJoinActivity.class);
				startActivity(intent);
				ui.animGo();
			}
		});
		
		// A confirm dialog is shown first. Only doOk sends the consult request for this coach, and
		// its reply, with what 2, decides whether the call is placed. doCancel does nothing.
		LinearLayout linCallKefu=(LinearLayout)findViewById(R.id.LinCallKefu); //联系客服
		linCallKefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CustomDialogConfirm dialogConfirm=new CustomDialogConfirm(ExcCoachActivity.this,"提示","是否确定拨打客服电话？");
				dialogConfirm.show();
				dialogConfirm.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doOk() {
						Thread thread=new Thread() {
							public void run() {
								String result=httpPost.coach_consult(getApplicationContext(), coachid);
								Message responseMsg=new Message();
								responseMsg.what=2;
								Bundle b=new Bundle();
								b.putString("result", result);
								responseMsg.setData(b);
								handler.sendMessage(responseMsg);
							};
						};
						thread.start();
					}
					@Override
					public void doCancel() {
						
					}
				});
			}
		});
		
		
		//<!-- 学车场地
		RelativeLayout relField=(RelativeLayout)findViewById(R.id.RelField);
		final LinearLayout linFieldMore=(LinearLayout)findViewById(R.id.LinFieldMore);
		final ImageView img_arrow_field=(ImageView)findViewById(R.id.arrow_xxcd);
		CustomListViewForScrollView listViewField=(CustomListViewForScrollView) findViewById(R.id.listViewField);
		linFieldMore.setVisibility(View.GONE);
		relField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (linFieldMore.getVisibility()==View.GONE) {
					linFieldMore.setVisibility(View.VISIBLE);
					img_arrow_field.setImageResource(R.drawable.arrow_gray_down);
				}else {
					linFieldMore.setVisibility(View.GONE);
					img_arrow_field.setImageResource(R.drawable.arrow_gray);
				}
			}
		});
		// The adapter is set even when fields is empty. In that case the list shows no rows, and
		// the click listener's empty branch shows the no-field toast.
		listViewField.setAdapter(new myListAdapterField());
		listViewField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int postion,long arg3) {
    			if (fields.size()>0) {
	    			Intent intent=new Intent(ExcCoachActivity.this,ExcFieldActivity.class);
	    			intent.putExtra("fieldid", fields.get(postion).getFieldid());
	    			startActivity(intent);
	    			ui.animGo();
    			}else {
    				ui.ShowToastSimple("暂未设置场地");
    			}
    		}
    	});
		
		TextView fieldName=(TextView)findViewById(R.id.FieldName);
		TextView FieldDistance=(TextView)findViewById(R.id.FieldDistance);
		// The header shows the first field and its distance from the user's stored coordinates,
		// with "km" appended. Any exception from the distance call leaves the default failure text
		// in place.
		if (fields.size()>0) {
			fieldName.setText(fields.get(0).getField_name());
			String km="定位失败";
			try {
				km=BmapDistanceUtil.GetShortDistanceKm(userinfo.getLongitude(),userinfo.getLatitude(),
						fields.get(0).getLongitude(), fields.get(0).getLatitude())+"km";
			} catch (Exception e) {
			}
			FieldDistance.setText(km);
		}else {
			fieldName.setText("未设置场地");
			FieldDistance.setText("");
		}
		//-->
		
		//<!-- 评论
		CustomListViewForScrollView listViewComment=(CustomListViewForScrollView) findViewById(R.id.ListViewComment);
		listViewComment.setAdapter(new myListAdapterComment());
		listViewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> adv, View v, int postion,long arg3) {
    			
    		}
    	});
		
		//-->
		
		ScrollView scrolView=(ScrollView)findViewById(R.id.ScrolView);
		// Returns the scroll view to the top once all sections are filled.
		scrolView.smoothScrollTo(0, 0);
		
	}
	

	/**
	 * Both the head-bar tap and the system back key end the screen through here, finishing the
	 * activity and then running the back animation.
	 */
	private void goBack(){
		this.finish();
		ui.animBack();
	}
	
	@Override
    public void onBackPressed() {
		goBack();
    }
}
