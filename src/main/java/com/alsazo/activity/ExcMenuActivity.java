/*
 * Shows the account menu. On each start it reads the cached user, requests fresh account data on a
 * background thread, and saves the reply locally. It then fills in the name and masked phone
 * number and downloads the avatar. Both background threads report to the main-thread handler: what
 * 1 carries the account reply and what 2 the avatar result. Menu rows open other screens with a
 * slide animation, and the exit row clears the push alias and the stored login after confirmation.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alsazo.app.SysApplication;
import com.alsazo.cofig.config;
import com.alsazo.cofig.xtcs;
import com.alsazo.custom.CircleImageView;
import com.alsazo.custom.CustomDialogConfirm;
import com.alsazo.custom.CustomDialogConfirm.ClickListenerInterface;
import com.alsazo.jdata.State;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.util.UIHelper;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.Set;

public class ExcMenuActivity extends Activity {

	httpUtil http = new httpUtil(this);
	UIHelper ui = new UIHelper(this);
	/**
	 * Starts as the locally cached user and is replaced by the stored copy after a successful
	 * fetch; the background threads read its token and avatar fields.
	 */
	User user = null;// 用户信息
	LinearLayout linUser = null;
	LinearLayout linMenuMessage = null;
	LinearLayout linMenuXcnotes = null;
	LinearLayout linMenuTaocan = null;
	LinearLayout linMenuPoint = null;
	LinearLayout linMenuAddress = null;
	LinearLayout linMenuShare = null;
	LinearLayout linMenuXchelp = null;
	LinearLayout linMenuBmxc = null;
	LinearLayout linMenuExam = null;

	CircleImageView userImage;
	// 用户图片
	Bitmap userBitmap = null;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views; thread_loadUser posts what 1 and thread_usreimg posts what 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().get("result").toString();
			if (msg.what == 1) {
				System.out.println("getToken:" + user.getToken());
				State code = httpJson.get_state(result);
				// A null state means the reply could not be read as a status object, so the raw
				// text is shown instead.
				if (code == null) {
					ui.ShowToastSimple(result);
					return;
				}
				if (code.getCode().equals("1")) {
					System.out.println(result);
					// The parsed user is saved and then read back from storage, so the screen
					// shows the stored copy; loadData then starts the avatar download.
					user = httpJson.get_user_info(result);
					if (user != null) {
						xtcs.saveUserInfo(user, ExcMenuActivity.this); // 保存用户信息
						user = xtcs.getUserinfo(ExcMenuActivity.this);
						loadData();
					} else {
						ui.ShowToastSimple("获取用户信息失败");
					}
				} else if (code.getCode().equals("422")) {
					goLogin();
				} else {
					ui.showAlertWarring(code.getMessage());
				}
			}

			// The result string is not checked here; the image changes only if the download thread
			// managed to set userBitmap.
			if (msg.what == 2) {
				System.out.println("加载头像图片成功");
				if (userBitmap != null) {
					userImage.setImageBitmap(userBitmap);
				}
			}

		}
	};

	/**
	 * Finishing after starting LoginActivity keeps this screen off the back stack, so Back from
	 * login does not return here.
	 */
	private void goLogin() {
		ui.ShowToastSimple("登录信息失效,请重新登录");
		Intent intent = new Intent(ExcMenuActivity.this, LoginActivity.class);
		ExcMenuActivity.this.startActivity(intent);
		ui.animGo();
		ExcMenuActivity.this.finish();
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_exc_menu, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity with the application-wide SysApplication instance, whose exit()
		// is called from the logout confirmation.
		SysApplication.getInstance().addActivity(this);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exc_menu);
		// The cached user must be loaded before InitialView, because the fetch started there reads
		// its token.
		user = xtcs.getUserinfo(ExcMenuActivity.this);
		InitialView();

	}

	/**
	 * Binds the title bar and every menu row, then starts the account fetch. Each row click opens
	 * one screen and plays ui.animGo. This runs from onCreate and again from onResume, so
	 * listeners are replaced and the fetch repeats on every resume.
	 */
	private void InitialView() {

		initiBar();
		linUser = (LinearLayout) findViewById(R.id.linUserView);
		linUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this,ExcUserInfoActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		linMenuMessage = (LinearLayout) findViewById(R.id.linMessageView);
		linMenuMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this,ExcMessageActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		linMenuXcnotes = (LinearLayout) findViewById(R.id.linXcnoteView);
		linMenuXcnotes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this,ExcXcnotesActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		linMenuTaocan = (LinearLayout) findViewById(R.id.linTaocanView);
		linMenuTaocan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this,ExcPackageActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});

		linMenuPoint = (LinearLayout) findViewById(R.id.linPointView);
		linMenuPoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this,ExcPointActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});

		linMenuAddress = (LinearLayout) findViewById(R.id.linDzView);
		linMenuAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this, ExcAddressActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		linMenuShare = (LinearLayout) findViewById(R.id.linYqView);
		linMenuShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this, ExcShareActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		linMenuXchelp = (LinearLayout) findViewById(R.id.linBzView);
		linMenuXchelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this, ExcXchelpActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		linMenuBmxc = (LinearLayout) findViewById(R.id.linBmView);
		linMenuBmxc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this, ExcJoinActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		
		// The settings row opens ExcAboutActivity.
		LinearLayout linConfig = (LinearLayout) findViewById(R.id.LinConfig);
		linConfig.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExcMenuActivity.this, ExcAboutActivity.class);
				ExcMenuActivity.this.startActivity(intent);
				ui.animGo();
			}
		});
		// The exit row only asks for confirmation here; nothing happens unless doOk is chosen, and
		// doCancel does nothing.
		LinearLayout linExit = (LinearLayout) findViewById(R.id.LinExit);
		linExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 弹出窗提示
				final CustomDialogConfirm dialogConfirm = new CustomDialogConfirm(ExcMenuActivity.this, "是否确定退出？");
				dialogConfirm.show();
				dialogConfirm.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doOk() {
						// 删除别名
						final String alias = config.aliasnot(getApplicationContext());
						// The alias comes from config.aliasnot. The callback only logs the alias
						// and the status code, so the code goes on to clear the login without
						// waiting for it.
						JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
							@Override
							public void gotResult(int arg0, String arg1, Set<String> arg2) {

								System.out.println("alias:" + alias);
								System.out.println("setAlias status:" + arg0);
							}
						});
						// 删除缓存在本地的登录标识
						config.ClearUserLogin(getApplicationContext());
						// Ends the app through the SysApplication instance that each activity
						// registered with in onCreate.
						SysApplication.getInstance().exit();
					}

					@Override
					public void doCancel() {
					}
				});

			}
		});
		
		// 显示头像图片
		userImage = (CircleImageView) this.findViewById(R.id.userImageView);
		// Only the account request starts here; the avatar request follows from loadData once a
		// valid user has been received.
		thread_loadUser();
	}

	// 加载Title
	private void initiBar() {
		// The title bar's left area acts as a back button through goBack.
		View top_use_bar = findViewById(R.id.top_use_bar);

		TextView head_text = (TextView) top_use_bar.findViewById(R.id.head_text);

		head_text.setText(R.string.app_name);

		ImageButton head_img = (ImageButton) top_use_bar.findViewById(R.id.head_logo);
		head_img.setImageDrawable(getResources().getDrawable(R.drawable.ico_white_arrow_left));

		LinearLayout lin_head_logo = (LinearLayout) top_use_bar.findViewById(R.id.Lin_head_logo);
		lin_head_logo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				goBack();
			}

		});
	}

	// 线程加载，网络请求到账户信息
	private void thread_loadUser() {
		// The request runs off the main thread, and its reply goes back to the handler under the
		// key "result" with what 1.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String response = httpPost.account_info(getApplicationContext(), user.getToken());

				Message responseMsg = new Message();
				responseMsg.what = 1;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		thread.start();
	}

	// 网络请求到头像图片
	private void thread_usreimg() {
		Thread thread_img = new Thread() {
			@Override
			public void run() {
				// The image URL is the resource server prefix joined directly to the avatar path,
				// with no separator added.
				String _url = user.getResourceServer() + user.getAvatar();
				System.out.println(_url);
				String response = "";
				// The result becomes "ok" only when no exception is thrown. On failure userBitmap
				// keeps its earlier value, which is null on first load.
				try {
					userBitmap = httpUtil.execute_get_bitmap(_url, true);
					response = "ok";
				} catch (Exception e) {
				}
				Message responseMsg = new Message();
				responseMsg.what = 2;
				Bundle b = new Bundle();
				b.putString("result", response);
				responseMsg.setData(b);
				handler.sendMessage(responseMsg);
			}
		};
		thread_img.start();
	}

	// 加载数据
	private void loadData() {

		// 加载用户姓名信息
		TextView txtUserName = (TextView) this.findViewById(R.id.txtCoachNameView);
		// An empty name shows the R.string.isnull placeholder instead.
		if (user.getName().length() <= 0) {
			txtUserName.setText(R.string.isnull);
		} else {
			txtUserName.setText(user.getName());
		}

		// 加载用户手机号码
		TextView txtUserPhone = (TextView) this.findViewById(R.id.txtLoginNameView);
		// Keeps the first three and the last characters from position seven onward, so
		// "13812345678" becomes "138****5678"; the login name must have at least seven characters.
		txtUserPhone.setText(user.getLoginName().substring(0,3)+"****"+user.getLoginName().substring(7, user.getLoginName().length()));

		System.out.println("getNickName:"+user.getNickName());
		// The avatar is requested only after the user is refreshed, so the URL comes from the
		// server's reply.
		thread_usreimg();

	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	//按钮切换动画返回
	private void goBack(){
		// The screen finishes first and then plays the back transition from ui.animBack.
		finish();
		ui.animBack();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("此方法用来刷新数据", "onResume called.此方法用来刷新数据");
		// onResume also runs right after onCreate, so on first launch InitialView runs twice and
		// the account is fetched twice. On later returns from child screens, the shown data is
		// fetched again.
		InitialView();
	}

}
