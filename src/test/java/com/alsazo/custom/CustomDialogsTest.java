/*
 * Exercises the custom dialogs on a bare Activity: the input dialog's checks, the radio list's
 * default row, the file download dialog against a local HttpServer, and the grab notice against
 * the backend replacement, then with it stopped. Work on worker threads is waited for with
 * ScreenTest.until. Results are read from toasts, alerts, the dialog's own views and the value its
 * listener received.
 */
package com.alsazo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.activity.ScreenTest;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Extra2;
import com.alsazo.server.Backend;
import com.alsazo.xueche.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Set only by the input listener's doOk, so it stays null while the dialog refuses a value.
	 */
	private String okValue;

	private CustomDialogInput input(String title, int inputType) {
		CustomDialogInput dialog = new CustomDialogInput(activity, title, "", inputType);
		dialog.show();
		// The listener is set after show() but before any OK click, so it is in place when the
		// value is checked.
		dialog.setClicklistener(new CustomDialogInput.ClickListenerInterface() {
			public void doOk(String value) {
				okValue = value;
			}

			public void doCancel() {
			}
		});
		return dialog;
	}

	/**
	 * Returns the dialog's error text, which is empty when the value was accepted.
	 */
	private String submit(CustomDialogInput dialog, String text) {
		((EditText) dialog.findViewById(R.id.inputView)).setText(text);
		dialog.findViewById(R.id.tv_dialog_ok).performClick();
		return ((TextView) dialog.findViewById(R.id.error)).getText().toString();
	}

	@Test
	public void inputRefusesAnEmptyValueAndAMalformedEmail() {
		CustomDialogInput name = input("姓名", InputType.TYPE_CLASS_TEXT);
		assertEquals("姓名不能为空！", submit(name, ""));
		assertTrue(name.isShowing());
		assertNull(okValue);

		CustomDialogInput email = input("邮箱", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		assertEquals("邮箱格式输入错误！", submit(email, "li@mail"));
		assertNull(okValue);
		submit(email, "li@mail.cn");
		assertEquals("li@mail.cn", okValue);
		assertFalse(email.isShowing());
	}

	@Test
	public void radioShowsItsDefaultRowChecked() {
		CustomDialogListViewRadio dialog = new CustomDialogListViewRadio(activity, new String[] { "男", "女" }, 1);
		dialog.show();
		// Idling the main looper lets the list lay out its rows. Default index 1 checks the second
		// row only.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.chkview)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.chkview)).isChecked());
	}

	@Test
	public void downloadCountsTheBytesItGotAndReportsACancelAsCancelled() throws Exception {
		final CountDownLatch cancelled = new CountDownLatch(1);
		// Port 0 lets the system choose a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean slow = exchange.getRequestURI().getPath().equals("/slow");
			// "/slow" declares 1 << 20 = 1048576 bytes but sends 1000, then waits up to 10 s for
			// the latch before writing 2048 more. Any other path declares and sends exactly 1000.
			// A failed late write is ignored because the client may already have gone.
			exchange.sendResponseHeaders(200, slow ? 1 << 20 : 1000);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[1000]);
			out.flush();
			if (slow) {
				try {
					cancelled.await(10, TimeUnit.SECONDS);
					out.write(new byte[2048]);
				} catch (Exception e) {
				}
			}
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			CustomDialogProgressDownFile whole = new CustomDialogProgressDownFile(activity, "更新", url + "/apk");
			whole.show();
			TextView msg = (TextView) whole.findViewById(R.id.tv_dialog_message);
			waitForToast("下载成功");
			// The message shows bytes received over bytes declared.
			assertEquals("1000B/1000B", msg.getText().toString());

			CustomDialogProgressDownFile part = new CustomDialogProgressDownFile(activity, "更新", url + "/slow");
			part.show();
			// Waiting for 准备下载 makes the download start before OK is pressed. Pressing OK during
			// the download cancels it, and the latch then frees the server's handler.
			waitForToast("准备下载");
			part.findViewById(R.id.tv_dialog_ok).performClick();
			cancelled.countDown();
			waitForToast("下载已取消");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void grabStopsItsLoadingDialogAndTellsAFailedFieldLoad() throws Exception {
		// This class does not extend ScreenTest, so it starts its own backend and points the
		// stored address at it.
		Backend backend = Backend.start(0);
		try {
			xtcs.setIpAddress(activity, "127.0.0.1:" + backend.getPort());
			Extra2 extra = new Extra2();
			extra.setCoachid("1");
			extra.setCoach_name("王教练");
			extra.setSubject("2");
			extra.setDate("24031508");
			extra.setCoach_avatar("coach1.png");
			new CustomDialogNotifyGrab(activity, "抢单成功", extra).show();
			ProgressDialog progress = null;
			// The last ProgressDialog among the shown dialogs is the loading dialog the notice
			// opened. It must close once the backend answers.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog) {
					progress = (ProgressDialog) d;
				}
			}
			// Copied into an effectively final variable so the lambda can read it.
			ProgressDialog shown = progress;
			ScreenTest.until(() -> !shown.isShowing());
			assertFalse(progress.isShowing());

			// With the backend stopped the request fails. The wait ends when the newest alert is
			// no longer the progress dialog, and that alert's message begins with 网络连接失败.
			backend.stop();
			CustomDialogNotifyGrab offline = new CustomDialogNotifyGrab(activity, "抢单成功", extra);
			offline.show();
			ScreenTest.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络连接失败"));
			offline.onBackPressed();
			assertFalse(offline.isShowing());
		} finally {
			backend.stop();
		}
	}

	private void waitForToast(String text) {
		// Polls the main looper until the newest toast has this text, or fails after ten seconds.
		ScreenTest.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
