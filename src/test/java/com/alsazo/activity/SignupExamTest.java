/*
 * Tests the driving-school sign-up form and the exam booking against the backend replacement, each
 * after signIn() has stored a logged-in user. The form fields are filled directly with type() and
 * the submit button is clicked. What the backend's store recorded for the user is then checked.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsazo.xueche.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driving-school sign-up and the exam booking. */
@RunWith(RobolectricTestRunner.class)
public class SignupExamTest extends ScreenTest {

	@Test
	public void signsUpOnceTheFormIsComplete() throws Exception {
		// The sign-up form shows the phone from the user's profile, loaded on a worker thread, so
		// until() waits for it before typing.
		String userid = signIn().getUserId();
		ExcJoinActivity a = Robolectric.buildActivity(ExcJoinActivity.class).setup().get();
		TextView mobile = (TextView) a.findViewById(R.id.telphoneView);
		until(() -> PHONE.equals(mobile.getText().toString()));
		type(a, R.id.nameView, "李雷");
		type(a, R.id.ageView, "20");
		type(a, R.id.cardidView, "510100200401010011");
		type(a, R.id.addressView, "成都市");
		View submit = a.findViewById(R.id.btnSubmitView);
		submit.performClick();
		// With no sex chosen, the screen shows an alert and sends nothing, so the store has no
		// sign-up for the user.
		assertEquals("性别不能为空", alert());
		assertNull(backend.store.signups.get(userid));

		((RadioButton) a.findViewById(R.id.radioWoman)).setChecked(true);
		// With radioWoman checked the store records sex "0". After success the button is disabled
		// and the status reads 已报名.
		submit.performClick();
		until(() -> !submit.isEnabled());
		assertEquals("已报名", ((TextView) a.findViewById(R.id.tvStatus)).getText().toString());
		JSONObject signup = backend.store.signups.get(userid);
		assertEquals("李雷", signup.getString("name"));
		assertEquals("0", signup.getString("sex"));
	}

	@Test
	public void booksAnExamForThePickedSubject() throws Exception {
		signIn();
		ExcExamActivity a = Robolectric.buildActivity(ExcExamActivity.class).setup().get();
		a.findViewById(R.id.subjectView).performClick();
		// Row 2 of the subject list shows the ksnr3 block and hides ksnr1. The booking is stored
		// with subject "3", one more than the row index.
		pick(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ksnr3).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ksnr1).getVisibility());
		type(a, R.id.nameView, "李雷");
		type(a, R.id.zjhmView, "510100200401010011");
		type(a, R.id.LxdhView, PHONE);
		type(a, R.id.addressView, "成都市");
		a.findViewById(R.id.btnExam).performClick();
		until(() -> "考试预约已提交，请等待通知".equals(alert()));
		assertEquals("3", backend.store.exams.get(0).getString("subject"));
	}
}
