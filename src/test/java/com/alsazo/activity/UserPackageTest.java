/*
 * Checks the "my packages" screen built on the swipe-menu list against the backend replacement.
 * Each test signs in, buys packages directly through httpPost, opens the screen and compares rows
 * with held(), the list the backend store keeps for PHONE. Row actions are found by their text
 * with tap(). The payment SDK's answer is switched with PayTask.setPaid and reset after each test
 * so a paid answer cannot carry over. Loading and row actions finish on worker threads, so the
 * tests wait with until() on the row count or a toast.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpPost;
import com.alsazo.listview.SwipeMenuListView;
import com.alsazo.listview.SwipeMenuView;
import com.alsazo.xueche.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My packages on the swipe-menu list, against the running backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserPackageTest extends ScreenTest {
    /**
     * The signed-in user whose token the direct purchases and cancels use.
     */
    User user;
    /**
     * The screen's list, set by open() and read by row() and tap().
     */
    SwipeMenuListView list;

    @Before
    public void start() {
        user = signIn();
    }

    @After
    public void stop() {
        PayTask.setPaid(false);
    }

    // the user's packages as the server holds them
    JSONArray held() {
        return backend.store.users.get(PHONE).optJSONArray("package_list");
    }

    /**
     * The screen loads on a worker thread, so this waits until the list has one child per package
     * the server holds.
     */
    void open() {
        list = (SwipeMenuListView) Robolectric.buildActivity(ExcUserPackageActivity.class).setup().get().findViewById(R.id.lv_package);
        until(() -> list.getChildCount() == held().length());
    }

    /**
     * The child index equals the row position only while the list is unscrolled, as it is with
     * these few rows.
     */
    SwipeMenuView row(int position) {
        return (SwipeMenuView) list.getChildAt(position);
    }

    // taps the row's menu action with that title
    void tap(int position, String action) {
        ArrayList<View> found = new ArrayList<>();
        row(position).findViewsWithText(found, action, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the title, ignoring case, so only
        // exact matches are kept before the first one is clicked.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(action));
        found.get(0).performClick();
    }

    static void waitForToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsTheUsersPackages() throws Exception {
        // Two purchases give two rows in purchase order. The second is shown unpaid with its
        // subject type and lesson count.
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        httpPost.package_buy(ctx, user.getToken(), "3", "2");
        open();
        assertEquals(2, list.getChildCount());
        assertEquals("套餐名称:基础费用包", text(row(0), R.id.package_name_view));
        assertEquals("￥1200元", text(row(0), R.id.order_price));
        assertEquals("科目类型：科目二场地", text(row(1), R.id.package_subject_view));
        assertEquals("可用课时:10", text(row(1), R.id.paceage_ms_view));
        assertEquals("未付款", text(row(1), R.id.status));
    }

    @Test
    public void aSwipeShowsTheMenuAndBuyAgainBuysThePackage() throws Exception {
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        // The first order is marked paid on the backend before the screen loads.
        backend.paid(held().getJSONObject(0).getString("orderid"));
        open();
        SwipeMenuView row = row(0);
        // The gesture starts 10 px in from the list's right edge at the row's vertical centre. Ten
        // moves of 30 px each, 10 ms apart, carry it 300 px to the left before the finger lifts.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertTrue(row.isOpen());
        assertTrue(row.getScrollX() > 0);

        tap(0, "续购");
        // The payment SDK answers unpaid by default, so payment fails. The new purchase still
        // lists a second package, id "2", with status "0".
        waitForToast("支付失败");
        until(() -> list.getChildCount() == 2);
        assertEquals("2", held().getJSONObject(1).getString("packageid"));
        assertEquals("0", held().getJSONObject(1).getString("status"));
    }

    @Test
    public void payingAnUnpaidPackageStopsAtThePaymentServicesUnpaidAnswer() throws Exception {
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        open();
        // With the unpaid answer, the server's status stays "0" and the reloaded row still reads
        // 未付款.
        tap(0, "付款");
        waitForToast("支付失败");
        until(() -> list.getChildCount() == 1);
        assertEquals("0", held().getJSONObject(0).getString("status"));
        assertEquals("未付款", text(row(0), R.id.status));
    }

    @Test
    public void aPaidAnswerIsCheckedWithTheServer() throws Exception {
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        open();
        // The paid answer is switched on only after the list has loaded, so the screen sees it
        // only when paying.
        PayTask.setPaid(true);
        tap(0, "付款");
        // no notice of payment reached the server
        waitForToast("支付结果确认中");
        assertEquals("0", held().getJSONObject(0).getString("status"));
    }

    @Test
    public void anOrderGoneMeanwhileIsNotPaid() throws Exception {
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        open();
        // The order is cancelled on the server behind the screen's back. Paying then ends with the
        // alert 订单不存在 and a list reloaded empty.
        httpPost.order_cancel(ctx, user.getToken(), held().getJSONObject(0).getString("orderid"), "");
        tap(0, "付款");
        until(() -> list.getChildCount() == 0);
        assertEquals("订单不存在", alert());
    }

    @Test
    public void deletingAPackageCancelsItsOrder() throws Exception {
        httpPost.package_buy(ctx, user.getToken(), "2", null);
        httpPost.package_buy(ctx, user.getToken(), "3", "1");
        open();
        // Deleting the second row removes its package on the server, leaving only package "2".
        tap(1, "删除");
        until(() -> list.getChildCount() == 1);
        assertEquals(1, held().length());
        assertEquals("2", held().getJSONObject(0).getString("packageid"));
    }
}
