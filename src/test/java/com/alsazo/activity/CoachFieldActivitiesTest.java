/*
 * Tests the coach blog and comment lists, the full-size image viewer, the field screen with its
 * photo pager and map, and rating a finished order, all against ScreenTest's backend. Each test
 * signs in first, and a fixed location set by a test is cleared after it. Screens are opened with
 * open, and many tests edit backend.store in place so the next request sees the new data. until
 * here moves the main clock 20 ms before each check so posted frames and delayed work come due.
 * pull fakes the drag that starts a refresh.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Field;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.server.Backend;
import com.alsazo.xueche.R;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coach's blog and comments, a field with its photos and map, and rating a finished order. */
@RunWith(RobolectricTestRunner.class)
public class CoachFieldActivitiesTest extends ScreenTest {
	User user;

	@Before
	public void start() {
		user = signIn();
	}

	@After
	public void stop() {
		// Removes the fixed position the map test sets, so later tests start without it.
		LocationClient.setPosition(null);
	}

	/** ScreenTest.until with the main thread's clock moving too, so frames come due. */
	public static void until(BooleanSupplier condition) {
		ScreenTest.until(() -> {
			// The sleep comes before the condition, so even a condition that is already true moves
			// the clock once; the scrolling test relies on this with until(() -> true).
			SystemClock.sleep(20);
			return condition.getAsBoolean();
		});
	}

	<T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass replaces any component, so callers may pass an empty intent or one another
		// screen started, and only its extras matter.
		return Robolectric.buildActivity(cls, intent.setClass(ctx, cls)).setup().get();
	}

	Coach coach(String coachid) {
		return httpJson.get_coach_info(httpPost.coach_info(ctx, coachid));
	}

	// coach 1 as the backend holds it
	JSONObject seededCoach() throws Exception {
		// Returns the backend's live object, not a copy, so puts on it change what the backend
		// answers next.
		return backend.store.find("coaches", "coachid", "1");
	}

	// pulls the list down past the refresh header and lets go
	static void pull(View refreshable) {
		long t = SystemClock.uptimeMillis();
		float[] ys = {10, 300, 900, 900};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			// All four events share the down time t, as one gesture must; event times step 10 ms
			// so they stay in order.
			refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
		}
	}

	@Test
	public void blogShowsTheCoachAndPostsAndAPictureOpensFullSize() {
		ExcCoachBlogActivity a = open(ExcCoachBlogActivity.class, new Intent().putExtra("coach", coach("1")));
		View head = a.findViewById(R.id.Custom_coach_head);
		assertEquals("教练：王建国", text(head, R.id.field_nameView));
		assertEquals("驾校：蓉城驾校", text(head, R.id.TvSchool));
		// The rating bar shows coach 1's score of 4.5 exactly.
		assertEquals(4.5f, ((RatingBar) head.findViewById(R.id.ratingBarView)).getRating(), 0);
		ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("今天科目二全员通过！", text(row, R.id.Tvtitle));
		// The first post has one picture. Pic2 is INVISIBLE, which keeps its space in the first
		// image row, while the whole second image row is GONE.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.Pic2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.LinBlogImage2).getVisibility());

		row.findViewById(R.id.Pic1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcImageViewActivity.class.getName(), next.getComponent().getClassName());
		// The viewer gets the full address, the user's resource server followed by the picture's
		// file name.
		assertEquals(user.getResourceServer() + "blog1.png", next.getStringExtra("url"));
		ExcImageViewActivity image = open(ExcImageViewActivity.class, next);
		assertEquals("今天科目二全员通过！", text(image.findViewById(R.id.top_use_bar), R.id.head_text));
		ImageView view = (ImageView) image.findViewById(R.id.imageview);
		// The full-size image loads in the background, and the test passes once its drawable
		// appears.
		until(() -> view.getDrawable() != null);
	}

	@Test
	public void imageViewWithoutAUrlWarns() {
		open(ExcImageViewActivity.class, new Intent().putExtra("title", "图"));
		// Without a url extra the viewer answers with this warning alert.
		assertEquals("图片地址错误", alert());
	}

	@Test
	public void scrolledBlogRowsShowTheirOwnPosts() throws Exception {
		JSONArray blogs = new JSONArray();
		for (int i = 0; i < 10; i++) {
			// Even posts carry a picture, and odd posts have the text "null", which the list shows
			// as no picture.
			blogs.put(new JSONObject().put("blogid", "" + i).put("content", "第" + i + "篇").put("pic1", i % 2 == 0 ? "blog1.png" : "null")
					.put("pic2", "null").put("pic3", "null").put("pic4", "null").put("pic5", "null").put("pic6", "null"));
		}
		seededCoach().put("blogs", blogs);
		ExcCoachBlogActivity a = open(ExcCoachBlogActivity.class, new Intent().putExtra("coach", coach("1")));
		ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getChildCount() > 0);
		// Ten posts do not fit on the screen, so reaching the last one needs scrolling and reuses
		// row views.
		assertTrue(list.getLastVisiblePosition() < 9);
		while (list.getLastVisiblePosition() < 9) {
			list.scrollListBy(100); // rows leaving the top come back as the new rows below
			// Only moves the clock once, so the layout pass after the scroll runs before the next
			// check.
			until(() -> true);
		}
		// Each visible row must show its own post's number and picture state; a reused view that
		// kept its old content would fail here.
		for (int i = 0; i < list.getChildCount(); i++) {
			int post = list.getFirstVisiblePosition() + i;
			assertEquals("第" + post + "篇", text(list.getChildAt(i), R.id.Tvtitle));
			assertEquals(post % 2 == 0 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.LinBlogImage1).getVisibility());
		}
	}

	@Test
	public void commentsShowTheCoachesCommentsWithShortDates() {
		ExcCoachCommentActivity a = open(ExcCoachCommentActivity.class, new Intent().putExtra("coach", coach("1")));
		assertEquals("教练：王建国", text(a.findViewById(R.id.Custom_coach_head), R.id.field_nameView));
		ListView list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李同学", text(row, R.id.comment_username));
		// The comment's date is shown shortened to yy-MM-dd.
		assertEquals("24-03-15", text(row, R.id.comment_date));
		assertEquals("讲解清楚，一次过。", text(row, R.id.comment_content));
	}

	@Test
	public void aRefreshThatFindsNothingEmptiesTheListAndShowsNoData() throws Exception {
		ExcCoachBlogActivity blog = open(ExcCoachBlogActivity.class, new Intent().putExtra("coach", coach("1")));
		ExcCoachCommentActivity comments = open(ExcCoachCommentActivity.class, new Intent().putExtra("coach", coach("1")));
		ListView blogList = (ListView) blog.findViewById(R.id.listView);
		ListView commentList = (ListView) comments.findViewById(R.id.listView);
		// Both lists first show their two seeded entries.
		until(() -> blogList.getChildCount() == 2 && commentList.getChildCount() == 2);
		// put returns the same object, so one chain empties both the posts and the comments.
		seededCoach().put("blogs", new JSONArray()).put("comment_list", new JSONArray());

		// frames wait for the clock, so the lists are seen right after the answer, before a layout pass
		ShadowChoreographer.setPaused(true);
		pull(blog.findViewById(R.id.refreshable_view));
		until(() -> blog.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		// With frames paused, a count of 0 comes from the adapter being emptied when the answer
		// arrived, not from a later layout pass.
		assertEquals(0, blogList.getCount());
		// Each screen has its own empty-list toast, so the text shows which screen answered.
		assertEquals("暂无教练风采", ShadowToast.getTextOfLatestToast());
		pull(comments.findViewById(R.id.refreshable_view));
		until(() -> comments.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, commentList.getCount());
		assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshStopsRefreshing() {
		ExcCoachBlogActivity blog = open(ExcCoachBlogActivity.class, new Intent().putExtra("coach", coach("1")));
		ExcCoachCommentActivity comments = open(ExcCoachCommentActivity.class, new Intent().putExtra("coach", coach("1")));
		until(() -> ((ListView) blog.findViewById(R.id.listView)).getChildCount() == 2
				&& ((ListView) comments.findViewById(R.id.listView)).getChildCount() == 2);
		// With the backend stopped, each pull's request fails to connect.
		backend.stop();
		for (Activity a : new Activity[] {blog, comments}) {
			ViewGroup refreshable = (ViewGroup) a.findViewById(R.id.refreshable_view);
			// The refresh header is the first child of the refreshable view; its top margin is 0
			// while it shows and negative once it is hidden again.
			ViewGroup.MarginLayoutParams header = (ViewGroup.MarginLayoutParams) refreshable.getChildAt(0).getLayoutParams();
			pull(refreshable);
			assertEquals(0, header.topMargin); // refreshing: the header shows
			// A negative margin again means the failed request ended the refresh.
			until(() -> header.topMargin < 0);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
		}
		// A new backend goes back into the shared field in place of the stopped one.
		backend = Backend.start(0);
	}

	@Test
	public void fieldShowsItsDetailsAndOpensPhotosAndMap() {
		ExcFieldActivity a = open(ExcFieldActivity.class, new Intent().putExtra("fieldid", "1"));
		// a.field is set once the field's data arrives, and the texts are checked only after that.
		until(() -> a.field != null);
		assertEquals("天府训练场", text(a.getWindow().getDecorView(), R.id.coach_name));
		assertEquals("成都市锦江区训练路1号", text(a.getWindow().getDecorView(), R.id.field_name));
		// The count comes from field 1's two picture names, which are joined by | as the photos
		// intent shows.
		assertEquals("场地图片(2张)", text(a.getWindow().getDecorView(), R.id.fieldPhoto));

		a.findViewById(R.id.field_photo).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcFieldPhotoActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("field1a.png|field1b.png", ((Field) photos.getSerializableExtra("field")).getPictures());
		a.findViewById(R.id.field_location).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(ExcMapLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("field", map.getStringExtra("type"));
	}

	@Test
	public void aFieldWithoutPicturesCountsNoneAndAnUnknownOneIsRefused() {
		ExcFieldActivity a = open(ExcFieldActivity.class, new Intent().putExtra("fieldid", "3"));
		until(() -> a.field != null);
		// Field 3 has no pictures and counts 0. Field 99 is unknown, and the backend's refusal
		// shows as an alert.
		assertEquals("场地图片(0张)", text(a.getWindow().getDecorView(), R.id.fieldPhoto));
		open(ExcFieldActivity.class, new Intent().putExtra("fieldid", "99"));
		until(() -> "服务错误,场地不存在".equals(alert()));
	}

	/**
	 * Gives the drawable resource a dot's background was made from, which tells the focus dot from
	 * a blurred one.
	 */
	static int dot(ViewGroup dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void photosPageWithTheDots() {
		Field field = httpJson.get_field_info(httpPost.field_info(ctx, "1"));
		ExcFieldPhotoActivity a = open(ExcFieldPhotoActivity.class, new Intent().putExtra("field", field));
		assertEquals("天府训练场", text(a.findViewById(R.id.top_use_bar), R.id.head_text));
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.dot_focus, dot(dots, 0));
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Waits for the first page's image to load before changing pages.
		until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		// Moving to page 1 moves the focus from dot 0 to dot 1.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.dot_blur, dot(dots, 0));
		assertEquals(R.drawable.dot_focus, dot(dots, 1));
	}

	@Test
	public void mapShowsTheFieldTheDistanceAndOffersTheMapApp() {
		LocationClient.setPosition(new BDLocation(30.6651, 104.0712, "我的位置"));
		Field field = httpJson.get_field_info(httpPost.field_info(ctx, "3"));
		ExcMapLocationActivity a = open(ExcMapLocationActivity.class, new Intent().putExtra("type", "field").putExtra("field", field));
		until(() -> text(a.getWindow().getDecorView(), R.id.map_location).length() > 0);
		assertEquals("武侯训练场", text(a.getWindow().getDecorView(), R.id.map_location_name));
		// My position and the field, 30.6452,104.0588, are roughly 2.5 km apart, and the screen
		// shows 2.
		assertEquals("2", text(a.getWindow().getDecorView(), R.id.distanceView));
		assertEquals("我的位置", text(a.getWindow().getDecorView(), R.id.map_mylocation));
		// The field's position is shown with six decimals, latitude first.
		assertEquals("30.645200,104.058800", text(a.getWindow().getDecorView(), R.id.map_location));

		a.findViewById(R.id.btnSubmitView).performClick();
		ShadowAlertDialog routes = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 1 of the route choices asks for the map app; here the app is not installed, so the
		// install prompt appears.
		routes.clickOnItem(1);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
	}

	// an order of coach 1, practice done and paid
	String finishedOrder() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The slot is tomorrow at 08, in the yyMMdd-plus-hour form, so it still lies ahead when it
		// is submitted.
		httpPost.xc_submit(ctx, user.getToken(), "1", "1", new SimpleDateFormat("yyMMdd").format(tomorrow.getTime()) + "08", "2");
		// get(0) takes the first order in the history, which is the one just made.
		String orderid = httpJson.get_order_list(httpPost.order_history(ctx, user.getToken())).get(0).getOrderid();
		// Status "4" is written straight into the stored order, so the comment screen treats the
		// order as finished.
		backend.store.orders.get(orderid).put("status", "4");
		return orderid;
	}

	@Test
	public void aFinishedOrderIsRatedWithTagsAndAComment() throws Exception {
		String orderid = finishedOrder();
		ExcOrderCommentActivity a = open(ExcOrderCommentActivity.class, new Intent().putExtra("orderid", orderid).putExtra("coachid", "1"));
		ViewGroup tags = (ViewGroup) a.findViewById(R.id.LinCheck);
		// The two tag checkboxes come from coach 1's comment tags once they load.
		until(() -> tags.getChildCount() == 2);
		assertEquals("准时守约", ((CheckBox) tags.getChildAt(1)).getText().toString());

		a.findViewById(R.id.btnSubmitView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		// Submitting without any ratings is refused with this alert.
		assertEquals("评分内容不能为空", alert());

		((RatingBar) a.findViewById(R.id.ratingBarTechView)).setRating(4.5f);
		((RatingBar) a.findViewById(R.id.ratingBarAttView)).setRating(5f);
		((CheckBox) tags.getChildAt(1)).setChecked(true);
		((EditText) a.findViewById(R.id.suggestView)).setText("准时，讲得细");
		a.findViewById(R.id.btnSubmitView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		// The screen finishes after a successful submit. The order then has status "5" and holds
		// the scores and the comment, and the ticked tag's count is now 9.
		until(a::isFinishing);
		assertEquals("订单评价成功", ShadowToast.getTextOfLatestToast());
		JSONObject order = backend.store.orders.get(orderid);
		assertEquals("5", order.getString("status"));
		assertEquals("4.5", order.getString("teach_score"));
		assertEquals("准时，讲得细", order.getString("comment_content"));
		assertEquals("9", seededCoach().getJSONArray("commenttag_list").getJSONObject(1).getString("count"));
	}

	@Test
	public void aCommentIsSentWithoutTagsWhenTheCoachIsNotLoaded() throws Exception {
		String orderid = finishedOrder();
		ExcOrderCommentActivity a = open(ExcOrderCommentActivity.class, new Intent().putExtra("orderid", orderid).putExtra("coachid", "99"));
		// Coach 99 is unknown, so no tags load, yet the ratings and the comment are still sent and
		// stored on the order.
		until(() -> "教练不存在".equals(alert()));
		((RatingBar) a.findViewById(R.id.ratingBarTechView)).setRating(4f);
		((RatingBar) a.findViewById(R.id.ratingBarAttView)).setRating(4f);
		((EditText) a.findViewById(R.id.suggestView)).setText("准时");
		a.findViewById(R.id.btnSubmitView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		until(a::isFinishing);
		assertEquals("准时", backend.store.orders.get(orderid).getString("comment_content"));
	}
}
