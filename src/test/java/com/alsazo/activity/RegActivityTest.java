/*
 * Registers and resets the password through the SMS code flow against the in-memory backend. Each
 * code request is expected to make the backend record a code for the phone, which backend.codeFor
 * reads back so the tests can type it. Requests reply asynchronously, so the tests wait for the
 * toast, alert or finish they leave behind. Checks on the form itself run before any request, and
 * the last test shows the code button being disabled and then restored when the server refuses the
 * phone.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.alsazo.cofig.xtcs;
import com.alsazo.custom.TimeButton;
import com.alsazo.jdata.httpPost;
import com.alsazo.xueche.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering and resetting the password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest extends ScreenTest {

	@Test
	public void registersWithTheCodeTheServerSent() throws Exception {
		RegActivity a = Robolectric.buildActivity(RegActivity.class).setup().get();
		TimeButton getCode = (TimeButton) a.findViewById(R.id.btnGetYzmView);
		// The code button is off until a phone number is typed.
		assertFalse(getCode.isEnabled());
		type(a, R.id.editUserView, PHONE);
		getCode.performClick();
		until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		String code = backend.codeFor(PHONE);

		type(a, R.id.editPassView, "pass1");
		((CheckBox) a.findViewById(R.id.chkReadXy)).setChecked(true);
		// Picks a code certain to differ from the real one: "111111" if the server sent "000000",
		// otherwise "000000".
		type(a, R.id.editYzmView, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btnRegsiterView).performClick();
		until(() -> "验证码错误".equals(alert()));
		// A wrong code creates no user.
		assertFalse(backend.store.users.containsKey(PHONE));

		type(a, R.id.editYzmView, code);
		a.findViewById(R.id.btnRegsiterView).performClick();
		until(a::isFinishing);
		assertEquals("pass1", backend.store.users.get(PHONE).getString("password"));
		// A successful registration also stores the login name locally.
		assertEquals(PHONE, xtcs.getUserinfo(ctx).getLoginName());
	}

	@Test
	public void refusesAnEmptyPhoneAndAnUnreadAgreementBeforeAsking() {
		RegActivity a = Robolectric.buildActivity(RegActivity.class).setup().get();
		a.findViewById(R.id.btnRegsiterView).performClick();
		// An empty phone is refused first, before any other field is checked.
		assertEquals("手机号码不能为空！", alert());
		type(a, R.id.editUserView, PHONE);
		type(a, R.id.editYzmView, "123456");
		type(a, R.id.editPassView, "pass1");
		a.findViewById(R.id.btnRegsiterView).performClick();
		assertEquals("请阅读并同意<易学车用户协议>！", alert());
		// The agreement check runs before any code request, so the backend never recorded a code.
		assertNull(backend.codeFor(PHONE));
	}

	@Test
	public void forgetResetsThePassword() throws Exception {
		// Signs in first so that the phone is already registered for the reset.
		signIn();
		ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(a, R.id.editUserView, PHONE);
		a.findViewById(R.id.btnGetYzmView).performClick();
		until(() -> backend.codeFor(PHONE) != null);
		type(a, R.id.editYzmView, backend.codeFor(PHONE));
		type(a, R.id.editPassView, "newpass");
		a.findViewById(R.id.btnRegsiterView).performClick();
		// The screen finishes on success and leaves its alert behind.
		until(a::isFinishing);
		assertEquals("密码找回成功!请重新登录", alert());
		assertEquals("newpass", backend.store.users.get(PHONE).getString("password"));
	}

	@Test
	public void aRefusedCodeRequestFreesTheButton() {
		ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		TimeButton getCode = (TimeButton) a.findViewById(R.id.btnGetYzmView);
		type(a, R.id.editUserView, PHONE);
		getCode.performClick();
		// The button is disabled as soon as the request is made.
		assertFalse(getCode.isEnabled());
		// No user was signed in here, so the phone is unknown and the request is refused.
		until(() -> "该手机号尚未注册".equals(alert()));
		// The refusal re-enables the button and restores its label instead of leaving a countdown
		// running.
		assertTrue(getCode.isEnabled());
		assertEquals("发送验证码", getCode.getText().toString());
	}
}
