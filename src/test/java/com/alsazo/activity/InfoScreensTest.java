/*
 * Drives the help, registration, customer-service and share screens under Robolectric and checks
 * where their clicks lead by reading Android's record of started activities. A link click is
 * followed by building the web screen from the very intent the click started, so that screen's
 * title and loaded address can be compared. The share and call tests inspect the started intent
 * itself. The share test signs in first so that the backend store holds the user's invitation
 * code.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsazo.xueche.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page, help, share, service, address and points screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends ScreenTest {

	static String title(Activity a) {
		// Reads the caption of the shared top bar, which the web screen fills from what its caller
		// asked for.
		return ((TextView) a.findViewById(R.id.head_text)).getText().toString();
	}

	/** Opens the web screen the way the click just made asked for it. */
	static ExcWebViewActivity web(Activity from) {
		// Robolectric hands out each started intent once, so every click must be followed by
		// exactly one call here.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ExcWebViewActivity.class.getName(), next.getComponent().getClassName());
		// Building from the same intent passes the click's extras through, so title and address
		// come from the calling screen.
		return Robolectric.buildActivity(ExcWebViewActivity.class, next).setup().get();
	}

	static String url(ExcWebViewActivity w) {
		// The shadow records the last address handed to the WebView, so nothing has to be fetched.
		return shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void helpAgreementAndForumOpenTheirPages() {
		ExcXchelpActivity help = Robolectric.buildActivity(ExcXchelpActivity.class).setup().get();
		help.findViewById(R.id.linkyytjView).performClick();
		ExcWebViewActivity w = web(help);
		assertEquals("医院体检", title(w));
		assertEquals("http://m.learner-driving.example/nd.jsp?mid=304&id=39&groupId=0", url(w));

		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		reg.findViewById(R.id.txtYhxy).performClick();
		assertEquals("易学车用户协议", title(web(reg)));

		ExcKefuActivity kefu = Robolectric.buildActivity(ExcKefuActivity.class).setup().get();
		kefu.findViewById(R.id.relkf3).performClick();
		assertEquals("论坛", title(web(kefu)));
	}

	@Test
	public void sharesTheInvitationCode() throws Exception {
		signIn();
		String code = backend.store.users.get(PHONE).getString("invitation_code");
		ExcShareActivity a = Robolectric.buildActivity(ExcShareActivity.class).setup().get();
		assertEquals(code, ((TextView) a.findViewById(R.id.share_yqm)).getText().toString());
		a.findViewById(R.id.btnSubmitView).performClick();
		// The started intent is a chooser, and the send intent it wraps sits under EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PHONE + "】的验证码:" + code));
	}

	@Test
	public void callsTheServiceLineAfterTheConfirm() {
		ExcKefuActivity a = Robolectric.buildActivity(ExcKefuActivity.class).setup().get();
		a.findViewById(R.id.relkf1).performClick();
		// Nothing may start before the confirm dialog is accepted; the call intent appears only
		// after ok.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		ok(dialog());
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
