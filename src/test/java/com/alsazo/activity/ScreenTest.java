package com.alsazo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.server.Backend;
import com.alsazo.xueche.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The running backend replacement, a signed-in user and waits for the screens' worker threads. */
public abstract class ScreenTest {
	protected static final String PHONE = "13912345678";
	protected Backend backend;
	protected Context ctx;

	@Before
	public void startBackend() {
		backend = Backend.start(0);
		ctx = RuntimeEnvironment.getApplication();
		xtcs.setIpAddress(ctx, "127.0.0.1:" + backend.getPort());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Registers PHONE on the backend and keeps its login and profile as the app does. */
	protected User signIn() {
		httpPost.account_sendCode(ctx, PHONE, null);
		// Register needs the code the backend issued for the sendCode call above, so the order of
		// these two calls matters.
		httpPost.account_register(ctx, PHONE, "pass1", backend.codeFor(PHONE), "");
		User user = httpJson.login(httpPost.account_login(ctx, PHONE, "pass1"));
		xtcs.saveUserInfo(user, ctx);
		// The second save replaces the login answer with the fuller profile, which is what
		// getUserinfo then returns.
		xtcs.saveUserInfo(httpJson.get_user_info(httpPost.account_info(ctx, user.getToken())), ctx);
		return xtcs.getUserinfo(ctx);
	}

	/** Runs the main looper until the condition holds (worker threads are real threads). */
	public static void until(BooleanSupplier condition) {
		// Ten seconds in all; past that the assert fails with "timed out" instead of hanging the
		// run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the check runs posted callbacks, so a condition the main thread makes
			// true is seen without a sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep gives the real worker threads time to run between looper passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String alert() {
		// Null until an alert dialog has been shown, which callers waiting with until() rely on.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps the view as a finger does: down and up at its centre through the window, so that a parent may take it. */
	static void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates: a view at (100, 40) sized 200×60 is touched at (200, 70).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatching from the root rather than the view lets a parent intercept the touch.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Runs whatever the up event posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The dialog last shown (CustomDialogConfirm, CustomDialogInput, ...). */
	static Dialog dialog() {
		// Idle first so a dialog posted to show is the one returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Presses its OK button. */
	static void ok(Dialog d) {
		d.findViewById(R.id.tv_dialog_ok).performClick();
	}

	/** Picks a row in the CustomDialogListViewRadio last shown, then OK. */
	static void pick(int row) {
		Dialog d = dialog();
		ListView list = (ListView) d.findViewById(R.id.listView);
		// getChildAt counts laid-out children, so row must be a row that is on screen.
		list.performItemClick(list.getChildAt(row), row, row);
		ok(d);
	}
}
