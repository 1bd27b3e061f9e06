/*
 * Covers booking, the bookings list, push messages that open it, and a single order's page, all
 * backed by the in-memory backend store. book places orders through the app's own request so that
 * the store holds them, and open then builds the order page and waits until its asynchronous
 * detail load has filled it. Several tests change the stored order object directly to stand for
 * the coach's side, then reopen the page to see how it reacts. Pay results come from PayTask's
 * switch, and backend.paid marks the order paid on the server.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpPost;
import com.alsazo.xueche.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The bookings list, a push landing on it, and one order's page. */
public class OrderTest extends Screens {
    /**
     * Six digits of tomorrow's date; book appends an hour, so "09" gives an eight-character slot
     * string. One day is 24 × 3,600,000 = 86,400,000 ms.
     */
    static final String TOMORROW = new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));

    /** Books coach 1 at field 1 tomorrow at 09:00 through the app's own call; gives the order on the server. */
    JSONObject book(User user) {
        httpPost.xc_submit(ctx, user.getToken(), "1", "1", TOMORROW + "09", "2");
        JSONObject last = null;
        // Keeps the last value the store's map yields and returns null when the store has no
        // orders. The object is the store's own, so later puts on it change what the server
        // reports.
        for (JSONObject order : backend.store.orders.values()) last = order;
        return last;
    }

    ExcOrderActivity open(JSONObject order) throws Exception {
        ExcOrderActivity page = Robolectric.buildActivity(ExcOrderActivity.class,
                new Intent(ctx, ExcOrderActivity.class).putExtra("orderid", order.getString("orderid"))).setup().get();
        TextView address = page.findViewById(R.id.field_address);
        // Both the field address and the coach's phone come from the detail reply, so the page
        // counts as loaded only once both are non-empty.
        until(() -> address.getText().length() > 0 && ((TextView) page.findViewById(R.id.coach_tell)).getText().length() > 0);
        return page;
    }

    /**
     * Fakes a pull-to-refresh: down at y=10, moves to 200 and 400, then up at 400, a 390-pixel
     * drag at a fixed x of 100. All events share one timestamp.
     */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    @Test
    public void bookingsListRefreshesOnPullAndOpensTheOrder() {
        User user = signIn();
        JSONObject first = book(user);
        ExcXcnotesActivity notes = Robolectric.buildActivity(ExcXcnotesActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.listView);
        // The list is filled asynchronously, so the adapter can still be null at first.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Books a second order after the first load, so only a refresh can show it.
        book(user);
        pull(notes.findViewById(R.id.refreshable_view));
        until(() -> list.getAdapter().getCount() == 2);
        // Position 1 must open the first booking, and the next line checks its id.
        list.performItemClick(null, 1, 1);
        assertEquals(first.optString("orderid"), started(notes).getStringExtra("orderid"));
    }

    @Test
    public void pushOfAnOrderStatusOffersTheOrder() throws Exception {
        JSONObject order = book(signIn());
        // Type "3" carries an order's status change. The dialog is expected to quote the status
        // text and, once confirmed, to open that order.
        Intent push = new Intent(ctx, ExcXcnotesActivity.class).putExtra("push", "1").putExtra(JPushInterface.EXTRA_EXTRA,
                new JSONObject().put("type", "3").put("status", "1").put("url", "").put("orderid", order.getString("orderid")).toString());
        ExcXcnotesActivity notes = Robolectric.buildActivity(ExcXcnotesActivity.class, push).setup().get();
        // dialogWith picks the open dialog that holds the given view.
        TextView message = dialogWith(R.id.tv_dialog_message).findViewById(R.id.tv_dialog_message);
        assertTrue(message.getText().toString().contains("教练已接单"));
        confirm();
        assertEquals(order.getString("orderid"), started(notes).getStringExtra("orderid"));
    }

    @Test
    public void pushOfAGrabBooksTheChosenField() throws Exception {
        User user = signIn();
        // Type "2" is a coach's grab offer. Its dialog fills a field view before confirming books
        // the slot.
        Intent push = new Intent(ctx, ExcXcnotesActivity.class).putExtra("push", "1").putExtra(JPushInterface.EXTRA_EXTRA,
                new JSONObject().put("type", "2").put("coach_avatar", "coach1.png").put("date", TOMORROW + "10").put("subject", "2")
                        .put("url", "").put("coach_name", "王建国").put("coachid", "1").toString());
        ExcXcnotesActivity notes = Robolectric.buildActivity(ExcXcnotesActivity.class, push).setup().get();
        View grab = dialogWith(R.id.xc_field_view).findViewById(R.id.xc_field_view);
        until(() -> ((TextView) grab).getText().length() > 0);
        confirm();
        ListView list = notes.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The store held no orders before, so exactly one order proves the confirm booked it.
        assertEquals(1, backend.store.orders.size());
    }

    @Test
    public void orderPageShowsTheOrderCallsTheCoachAndCancelsWithAReason() throws Exception {
        JSONObject order = book(signIn());
        ExcOrderActivity page = open(order);
        assertEquals("王建国", ((TextView) page.findViewById(R.id.coach_name)).getText().toString());
        assertEquals("138****0001", ((TextView) page.findViewById(R.id.coach_tell)).getText().toString());
        assertEquals("成都市锦江区训练路1号", ((TextView) page.findViewById(R.id.field_address)).getText().toString());

        page.findViewById(R.id.callphoneView).performClick();
        confirm();
        assertEquals("tel:13800000001", started(page).getDataString());

        page.findViewById(R.id.btnSubmitView).performClick();
        ((EditText) dialogWith(R.id.inputView).findViewById(R.id.inputView)).setText("临时有事");
        confirm();
        // order is the store's own object, so the cancel becomes visible on it as status "-1" with
        // the reason stored in info.
        until(() -> "-1".equals(order.optString("status")));
        assertTrue(order.getString("info").contains("临时有事"));
    }

    @Test
    public void payIsRefusedUnpaidThenPaidAndTheCommentFollows() throws Exception {
        JSONObject order = book(signIn());
        // Status "3" makes the submit button a pay button.
        order.put("status", "3"); // the coach's side: practice done
        ExcOrderActivity page = open(order);
        page.findViewById(R.id.btnSubmitView).performClick();
        // Waits for any toast beginning with "支付", because PayTask refuses until setPaid(true).
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付"));
        assertEquals("支付失败6001", ShadowToast.getTextOfLatestToast());

        PayTask.setPaid(true);
        page.findViewById(R.id.btnSubmitView).performClick();
        until(() -> "订单金额支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The app's own pay success does not change the order, so the server side is marked paid
        // here and the page is reopened to load the new state.
        backend.paid(order.getString("orderid"));
        page = open(order);
        // A paid order that has no comment yet shows no comment block, and its submit button opens
        // the comment screen for the order's coach.
        assertFalse(page.findViewById(R.id.linContent).isShown());
        page.findViewById(R.id.btnSubmitView).performClick();
        Intent comment = started(page);
        assertEquals(ExcOrderCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("coachid"));
    }

    @Test
    public void theCommentShowsOnceTheOrderIsCommented() throws Exception {
        JSONObject order = book(signIn());
        // Status "5" with scores and text stands for an order already commented. The page shows
        // the attitude score followed by "分".
        order.put("status", "5").put("teach_score", "4.5").put("attitude_score", "5.0").put("comment_content", "讲得清楚");
        ExcOrderActivity page = open(order);
        assertTrue(page.findViewById(R.id.linContent).isShown());
        assertEquals("讲得清楚", ((TextView) page.findViewById(R.id.order_content)).getText().toString());
        assertEquals("5.0分", ((TextView) page.findViewById(R.id.order_attitude)).getText().toString());
    }
}
