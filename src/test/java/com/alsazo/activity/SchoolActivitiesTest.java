/*
 * Exercises a driving school's page and the sign-up form it opens, with a signed-in user and the
 * in-memory backend. The school page gets its name, address, introduction and image as intent
 * extras and then loads the school's coaches asynchronously, so tests wait on its adapter before
 * reading rows. Several tests read the activities' package-visible fields directly (adapter,
 * coaches, the form's views). The form test checks the refusals in the order the form checks its
 * fields, then submits and checks both the screen's status and the record in the store.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsazo.jdata.Coach;
import com.alsazo.xueche.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A driving school's page with its coaches, and the sign-up form it opens. */
@RunWith(RobolectricTestRunner.class)
public class SchoolActivitiesTest extends ScreenTest {

	@Before
	public void start() {
		// Every test needs a signed-in user, and the sign-up form prefills the phone from that
		// login.
		signIn();
	}

	ExcSchoolCoachActivity school(String name) {
		Intent intent = new Intent(ctx, ExcSchoolCoachActivity.class).putExtra("schoolName", name)
				.putExtra("schoolAddress", "蓉城大道1号").putExtra("introduction", "老牌驾校").putExtra("schoolImage", "school1.png");
		return Robolectric.buildActivity(ExcSchoolCoachActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheSchoolsCoachesAndARowOpensThatCoach() {
		ExcSchoolCoachActivity a = school("蓉城驾校");
		// The school name is shown with a fixed prefix.
		assertEquals("驾校名称：蓉城驾校", ((TextView) a.findViewById(R.id.text_school_name)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lv_school_coach);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Builds row 1 from the adapter so that its text can be read without layout.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("教练：刘芳", ((TextView) row.findViewById(R.id.coach_name_view)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcCoachInfoActivity.class.getName(), next.getComponent().getClassName());
		// The coach is passed as a Serializable and carries the school's name.
		Coach coach = (Coach) next.getSerializableExtra("coach");
		assertEquals("刘芳", coach.getCoach_name());
		assertEquals("蓉城驾校", coach.getSchool());
	}

	@Test
	public void theToggleHidesAndShowsTheCoaches() {
		ExcSchoolCoachActivity a = school("锦江驾校");
		View list = a.findViewById(R.id.lv_school_coach);
		// The coach list starts hidden, and each click on the toggle row flips it.
		assertEquals(View.GONE, list.getVisibility());
		a.findViewById(R.id.rl_coach_listView).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		a.findViewById(R.id.rl_coach_listView).performClick();
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void profileShowsTheIntroductionAndEvaluateTheCoachesScores() {
		ExcSchoolCoachActivity a = school("蓉城驾校");
		// The evaluate summary needs the loaded coaches, so the test waits for the adapter.
		until(() -> a.adapter != null);
		a.findViewById(R.id.rl_school_profile).performClick();
		assertEquals("老牌驾校", alert());
		a.findViewById(R.id.rl_school_evaluate).performClick();
		// The summary counts the coaches and shows their teaching and attitude scores.
		assertEquals("2名教练的学员评价：\n教学 4.7分，态度 4.9分", alert());
	}

	@Test
	public void anUnknownSchoolIsRefused() {
		ExcSchoolCoachActivity a = school("无名驾校");
		// An unknown school brings an error alert, and the coach list stays empty.
		until(() -> "服务错误,没有该驾校".equals(alert()));
		assertEquals(0, a.coaches.size());
	}

	@Test
	public void signUpOpensTheFormForTheSchool() {
		ExcSchoolCoachActivity a = school("蓉城驾校");
		a.findViewById(R.id.rl_school_join).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcSchoolJoinActivity.class.getName(), next.getComponent().getClassName());
		ExcSchoolJoinActivity form = Robolectric.buildActivity(ExcSchoolJoinActivity.class, next).setup().get();
		View bar = form.findViewById(R.id.top_use_bar);
		// The form shows the school's name in its top bar.
		assertEquals("蓉城驾校", ((TextView) bar.findViewById(R.id.head_text)).getText().toString());
	}

	@Test
	public void theFormRefusesAnEmptyGenderAgeAndIdCardThenSubmitsAndShowsTheStatus() throws Exception {
		Intent intent = new Intent(ctx, ExcSchoolJoinActivity.class).putExtra("schoolName", "蓉城驾校");
		ExcSchoolJoinActivity a = Robolectric.buildActivity(ExcSchoolJoinActivity.class, intent).setup().get();
		// The form enables submit and fills the phone only after its asynchronous load.
		until(() -> a.submitButton.isEnabled() && a.phoneView.getText().toString().equals(PHONE));
		a.nameView.setText("张三");
		a.submitButton.performClick();
		assertEquals("性别不能为空", alert());
		((RadioButton) a.findViewById(R.id.radioWoman)).setChecked(true);
		a.addressView.setText("成都");
		a.submitButton.performClick();
		assertEquals("年龄不能为空", alert());
		// None of the refused submits reached the server.
		assertTrue(backend.store.signups.isEmpty());

		a.ageView.setText("20");
		a.submitButton.performClick();
		assertEquals("身份证号码不能为空", alert());
		a.idCardView.setText("510100200001010011");
		a.submitButton.performClick();
		// Success sets the status text, disables the button and relabels it.
		until(() -> a.statusView.getText().toString().equals("已报名"));
		assertFalse(a.submitButton.isEnabled());
		assertEquals("报名成功", a.submitButton.getText().toString());
		assertEquals("蓉城驾校", backend.store.signups.values().iterator().next().getString("extra"));
		// The woman button is sent as sex "0", and the school's name is sent under "extra".
		assertEquals("0", backend.store.signups.values().iterator().next().getString("sex"));
	}
}
