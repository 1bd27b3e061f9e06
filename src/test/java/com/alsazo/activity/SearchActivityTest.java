/*
 * Drives the coach and school search screen against the backend replacement that ScreenTest
 * starts. Each test first fetches the map's coach answer over HTTP for a fixed position and hands
 * it to the screen as the "result" extra. It then compares the whole list after tab clicks, price
 * sorting, a keyword search, a city pick or a row tap. rows() renders every adapter row into one
 * string, so each assertion checks both content and order. City and school loads finish on worker
 * threads, so those steps poll with until() before asserting.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.b.Coach;
import com.alsazo.cofig.web;
import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.User;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The coach and school search, started as the host would with the map's coach answer. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ScreenTest {

	@Before
	public void start() throws Exception {
		User user = new User();
		user.setLatitude(30.6651); // at 王建国's place
		user.setLongitude(104.0712);
		xtcs.saveUserInfo(user, ctx);
	}

	/**
	 * The coach answer is fetched on the test thread, so it is complete before the screen is
	 * built. setup() then creates, starts and resumes the screen, which fills every tab from this
	 * one string. A null select opens the screen for browsing; "1" makes a tapped coach be
	 * returned to the caller, as the last coach test shows.
	 */
	ExcSearchActivity search(String select) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("latitude", "30.6651"));
		params.add(new BasicNameValuePair("longitude", "104.0712"));
		String result = new httpUtil(ctx).execute_post(web.url_map_profile1(ctx), params);
		Intent intent = new Intent(ctx, ExcSearchActivity.class).putExtra("result", result).putExtra("select", select);
		return Robolectric.buildActivity(ExcSearchActivity.class, intent).setup().get();
	}

	/**
	 * Each row is built through the adapter's getView instead of reading the list's children, so
	 * rows that are not laid out still count. Rows are joined with "|" and each shows the two text
	 * fields separated by a space; school rows reuse the same ids for name and address. An empty
	 * adapter gives "".
	 */
	static String rows(ExcSearchActivity a) {
		ListView list = (ListView) a.findViewById(R.id.lv_search_data);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			s.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.coach_name_view)).getText())
					.append(" ").append(((TextView) row.findViewById(R.id.pop_coach_order_view)).getText());
		}
		return s.toString();
	}

	/**
	 * The assertions follow each click with no wait, so each tab is filtered from the answer
	 * already held. The sort bar ll_paixu is hidden on the sehui tab and shown again on the
	 * zhuanye tab, which lists all three coaches.
	 */
	@Test
	public void eachTabListsItsCoachesFromOneAnswer() throws Exception {
		ExcSearchActivity a = search(null);
		assertEquals("教练：王建国 ￥120|教练：刘芳 ￥130|教练：陈强 ￥110", rows(a));
		a.findViewById(R.id.tv_sehui_coach).performClick();
		assertEquals("教练：陈强 ￥110", rows(a));
		assertEquals(View.GONE, a.findViewById(R.id.ll_paixu).getVisibility());
		a.findViewById(R.id.tv_peilian_coach).performClick();
		assertEquals("教练：刘芳 ￥130", rows(a));
		a.findViewById(R.id.tv_zhuanye_coach).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_paixu).getVisibility());
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_search_data)).getAdapter().getCount());
	}

	/**
	 * The first click orders prices 110, 120, 130 and the second click reverses them.
	 */
	@Test
	public void priceSortsAscendingThenDescending() throws Exception {
		ExcSearchActivity a = search(null);
		a.findViewById(R.id.igbtn_jiage).performClick();
		assertEquals("教练：陈强 ￥110|教练：王建国 ￥120|教练：刘芳 ￥130", rows(a));
		a.findViewById(R.id.igbtn_jiage).performClick();
		assertEquals("教练：刘芳 ￥130|教练：王建国 ￥120|教练：陈强 ￥110", rows(a));
	}

	@Test
	public void keywordSearchFiltersTheTabAndSaysWhenNothingMatches() throws Exception {
		ExcSearchActivity a = search(null);
		EditText key = (EditText) a.findViewById(R.id.head_text);
		key.setText("刘");
		// touch() sends a real down and up at the button's centre, so the event reaches whichever
		// view in the header handles it.
		touch(a.findViewById(R.id.head_right_btn)); // the word 搜索
		assertEquals("教练：刘芳 ￥130", rows(a));
		key.setText("张");
		// The same search also starts from the enclosing layout. "张" matches no coach, so the list
		// empties and a toast says nothing was found.
		a.findViewById(R.id.Lin_head_right_btn).performClick();
		assertEquals("", rows(a));
		assertEquals("未查询到符合条件的结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedCitySearchesThere() throws Exception {
		ExcSearchActivity a = search(null);
		a.findViewById(R.id.tv_sehui_coach).performClick();
		a.findViewById(R.id.imageButton1).performClick();
		// The city button starts the city picker for a result with request code 1.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ExcCitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.requestCode);

		// The picked city arrives with result code 2 and a "city" extra. The label changes at
		// once, but the coaches for the city load on a worker thread. For 北京市 the load ends in an
		// alert and an empty list.
		shadowOf(a).receiveResult(pick.intent, 2, new Intent().putExtra("city", "北京市"));
		assertEquals("北京市", ((TextView) a.findViewById(R.id.textView_serch_city)).getText().toString());
		until(() -> alert() != null);
		assertEquals("该目录暂未有教练入驻", alert());
		assertEquals("", rows(a));

		// Picking 成都市 again fills the list with the same three coaches in the answer's order.
		shadowOf(a).receiveResult(pick.intent, 2, new Intent().putExtra("city", "成都市"));
		until(() -> rows(a).length() > 0);
		assertEquals("教练：王建国 ￥120|教练：刘芳 ￥130|教练：陈强 ￥110", rows(a));
	}

	@Test
	public void aTappedCoachOpensItsDetailsOrIsReturnedInSelectMode() throws Exception {
		ExcSearchActivity a = search(null);
		ListView list = (ListView) a.findViewById(R.id.lv_search_data);
		// No row view is passed; position 1 and id 1 pick the second coach, 刘芳, whose full Coach
		// object goes to the details screen.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcCoachInfoActivity.class.getName(), next.getComponent().getClassName());
		Coach coach = (Coach) next.getSerializableExtra("coach");
		assertEquals("刘芳", coach.getCoach_name());
		assertEquals("13800000002", coach.getMobile());
		assertEquals("成都市", coach.getCity());

		// In select mode, tapping position 2 (陈强) starts no screen. Instead it finishes with
		// RESULT_OK, coachid "3" and the coach's name.
		ExcSearchActivity s = search("1");
		((ListView) s.findViewById(R.id.lv_search_data)).performItemClick(null, 2, 2);
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("3", shadowOf(s).getResultIntent().getStringExtra("coachid"));
		assertEquals("陈强", shadowOf(s).getResultIntent().getStringExtra("coachname"));
	}

	@Test
	public void theSchoolsTabListsNearbySchoolsAndOpensOne() throws Exception {
		ExcSearchActivity a = search(null);
		// The schools tab holds no rows right after the click and fills once the nearby schools
		// arrive from the backend.
		a.findViewById(R.id.tv_school_coach).performClick();
		assertEquals("", rows(a));
		until(() -> rows(a).length() > 0);
		assertEquals("蓉城驾校 成都市青羊区蓉城大道1号|锦江驾校 成都市锦江区锦江路8号", rows(a));
		((ListView) a.findViewById(R.id.lv_search_data)).performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcSchoolCoachActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("锦江驾校", next.getStringExtra("schoolName"));
		assertEquals("成都市锦江区锦江路8号", next.getStringExtra("schoolAddress"));
		assertEquals("school2.png", next.getStringExtra("schoolImage"));
	}
}
