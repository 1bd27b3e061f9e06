/*
 * Drives the order confirmation screen for coach 1 and field 1, in two modes: the subject mode,
 * booked by day and time slot, and the sparring mode, counted in hours. Slots reach the page
 * either directly through onActivityResult via choose(), or through the real picker screen. step()
 * runs main-looper tasks one at a time while background work proceeds. Payment goes through
 * PayTask, whose paid flag is set per test and reset after each one. Each test signs in first.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.xueche.R;

/** The order confirmation page and its time-slot picker against the backend replacement (coach 1, 120 a slot). */
@RunWith(RobolectricTestRunner.class)
public class ExcOrderConfirmActivityTest extends ScreenTest {

    @Before
    public void start() {
        signIn();
    }

    @After
    public void stop() {
        // setPaid is called on the class, so its value outlives the test instance and would leak a
        // paid state into the next test.
        PayTask.setPaid(false);
    }

    ExcOrderConfirmActivity open(String pageType) {
        // pageType picks the mode. "btn_subject2" shows the day strip. "btn_peilian" hides it and
        // charges peilian_price 80 per hour.
        Intent intent = new Intent(ctx, ExcOrderConfirmActivity.class).putExtra("pageType", pageType).putExtra("coachid", "1")
                .putExtra("fieldid", "1").putExtra("user_name", "张三").putExtra("coach_name", "王建国").putExtra("peilian_price", "80");
        return Robolectric.buildActivity(ExcOrderConfirmActivity.class, intent).setup().get();
    }

    // a chosen slot "days" from today, as the picker returns it
    static Map<String, String> slot(int days, String hour) {
        // which_day is relative to when the test runs: with days 2 it is the day after tomorrow,
        // in yyyyMMdd form. The price is fixed at 120 to match the slot price the tests expect.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        Map<String, String> slot = new HashMap<>();
        slot.put("which_day", new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
        slot.put("shiduan", hour);
        slot.put("price", "120");
        return slot;
    }

    static void choose(ExcOrderConfirmActivity page, Map... slots) {
        // The picker is bypassed by calling onActivityResult with request code 1, result code 2
        // (the code the real picker also returns), and the slots under "list_data_all".
        ArrayList<Map> list = new ArrayList<>(List.of(slots));
        page.onActivityResult(1, 2, new Intent().putExtra("list_data_all", list));
    }

    // the XML onClick buttons: day back/forward in rlSubject's first row, hours -/+ in llPeilian
    static void click(ExcOrderConfirmActivity page, int group, int row, int index) {
        // A row of -1 means the buttons are direct children of the group. The indexes follow the
        // layout's child order, so reordering the layout breaks these clicks.
        ViewGroup g = (ViewGroup) page.findViewById(group);
        ((ViewGroup) (row < 0 ? g : g.getChildAt(row))).getChildAt(index).performClick();
    }

    // runs the main looper's tasks one at a time until the condition holds
    static void step(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // There is a ten-second real-time limit. When the looper has nothing queued, the loop
        // sleeps briefly so background threads get to post, instead of spinning.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }
    }

    @Test
    public void eachDayShowsItsSlotsAndTheTotalsWithinAWeek() {
        ExcOrderConfirmActivity page = open("btn_subject2");
        choose(page, slot(1, "09"), slot(2, "10"), slot(2, "11"));
        View root = page.findViewById(android.R.id.content);
        // Three slots are chosen but none falls on today, so the day total is 0 while the overall
        // total is 3 × 120 = 360.
        assertEquals("3", text(root, R.id.shiduanTotalView));
        assertEquals("￥ 0.0元", text(root, R.id.totalPreceView));
        assertEquals("￥ 360.0元", text(root, R.id.allTotlePriceView));

        // One day forward shows tomorrow's single slot (120). Another day forward shows day 2,
        // with two slots (240) and two list rows.
        click(page, R.id.rlSubject, 0, 2); // 后一天
        assertEquals("￥ 120.0元", text(root, R.id.totalPreceView));
        click(page, R.id.rlSubject, 0, 2);
        assertEquals("￥ 240.0元", text(root, R.id.totalPreceView));
        assertEquals(2, ((ListView) page.findViewById(R.id.shiduanListView)).getAdapter().getCount());

        // Nine forward clicks stop at 7 days ahead.
        for (int i = 0; i < 9; i++) click(page, R.id.rlSubject, 0, 2);
        assertEquals(7, page.addedDays);
        // Nine back clicks from day 7 would pass today, yet the date stays at today and the day
        // total returns to 0.
        for (int i = 0; i < 9; i++) click(page, R.id.rlSubject, 0, 0); // 前一天, not before today
        assertEquals(text(root, R.id.dayView), new SimpleDateFormat("yyyy年MM月dd日").format(Calendar.getInstance().getTime()));
        assertEquals("￥ 0.0元", text(root, R.id.totalPreceView));
    }

    @Test
    public void slotCheckedInThePickerComesBackAndCounts() throws Exception {
        ExcOrderConfirmActivity page = open("btn_subject2");
        click(page, R.id.rlSubject, 0, 2);
        page.findViewById(R.id.onAddShiDuan).performClick();
        // The intent the page started for a result is built into the real picker, so the day and
        // any earlier choices reach the picker as they would on a device.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        ExcShiduanSelsectActivity picker = Robolectric.buildActivity(ExcShiduanSelsectActivity.class, asked).setup().get();
        ListView slots = (ListView) picker.findViewById(R.id.lv_shiduan_check);
        step(() -> slots.getAdapter() != null);
        // The picker shows twelve hourly rows, and row 1 is the 09:00 slot.
        assertEquals(12, slots.getAdapter().getCount());
        ((CheckBox) slots.getAdapter().getView(1, null, slots).findViewById(R.id.chkview)).performClick(); // 09:00
        picker.findViewById(R.id.head_right_btn).performClick();
        assertTrue(picker.isFinishing());

        // The picker's own result intent is passed back with result code 2, which completes the
        // round trip through onActivityResult.
        shadowOf(page).receiveResult(asked, 2, shadowOf(picker).getResultIntent());
        View root = page.findViewById(android.R.id.content);
        assertEquals("1", text(root, R.id.shiduanTotalView));
        assertEquals("￥ 120.0元", text(root, R.id.totalPreceView));

        // opened again, the picker shows the slot checked
        page.findViewById(R.id.onAddShiDuan).performClick();
        ExcShiduanSelsectActivity again = Robolectric.buildActivity(ExcShiduanSelsectActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) again.findViewById(R.id.lv_shiduan_check);
        step(() -> list.getAdapter() != null);
        // Reopening the picker checks that the chosen slot is passed back in: row 1 is checked and
        // its neighbour is not.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.chkview)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.chkview)).isChecked());
    }

    @Test
    public void sparringHoursChangeTheTotalAndNeverGoBelowZero() {
        ExcOrderConfirmActivity page = open("btn_peilian");
        View root = page.findViewById(android.R.id.content);
        assertEquals(View.GONE, page.findViewById(R.id.rlSubject).getVisibility());
        // Three + clicks at 80 each give 240. One - click then gives 2 hours and 160.
        for (int i = 0; i < 3; i++) click(page, R.id.llPeilian, -1, 3); // +
        assertEquals("￥ 240.0", text(root, R.id.allTotlePriceView));
        click(page, R.id.llPeilian, -1, 1); // -
        assertEquals("2课时", text(root, R.id.tv_peilian_total));
        assertEquals("￥ 160.0", text(root, R.id.allTotlePriceView));
        // Three more - clicks from 2 would reach -1, but the count stops at 0.
        for (int i = 0; i < 3; i++) click(page, R.id.llPeilian, -1, 1);
        assertEquals("0", text(root, R.id.tv_peilian_count));
    }

    JSONObject onlyOrder() {
        // Exactly one order must exist before it is returned, so a duplicate submission fails
        // here.
        assertEquals(1, backend.store.orders.size());
        return backend.store.orders.values().iterator().next();
    }

    @Test
    public void confirmCreatesTheOrderAndStopsAtAnUnpaidPayment() throws Exception {
        ExcOrderConfirmActivity page = open("btn_subject2");
        // With two slots on different days, need_pay is 2 × 120 = 240. order_date joins each slot
        // as yyMMdd plus the hour, with the slots separated by a dash.
        choose(page, slot(1, "09"), slot(2, "10"));
        page.findViewById(R.id.btn_confirm).performClick();
        // PayTask is unpaid here, so the flow ends at the failure toast; the order keeps status
        // "0" and the page stays open.
        step(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = onlyOrder();
        assertEquals("0", order.getString("status"));
        assertEquals("240.0", order.getString("need_pay"));
        assertEquals(slot(1, "09").get("which_day").substring(2) + "09-" + slot(2, "10").get("which_day").substring(2) + "10",
                order.getString("order_date"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPaidAnswerCompletesTheOrder() throws Exception {
        PayTask.setPaid(true);
        ExcOrderConfirmActivity page = open("btn_subject2");
        choose(page, slot(1, "09"));
        page.findViewById(R.id.btn_confirm).performClick();
        // The test first waits for the payment progress dialog, so the payment thread has started
        // before the loop below looks for it.
        step(() -> "支付中".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        long end = System.currentTimeMillis() + 10000;
        // Then it waits in real time until no PayThread is alive, so the payment call has returned
        // before the backend's notice is sent.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PayThread)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        backend.paid(onlyOrder().getString("orderid")); // the payment service's notice
        // Only after the notice does need_pay drop to "0" and the page finish with the success
        // toast.
        step(page::isFinishing);
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", onlyOrder().getString("need_pay"));
    }

    @Test
    public void aFullSlotIsRefusedAndNothingIsPaid() throws Exception {
        // Setting total_num to 0 in the backend's product data makes the chosen slot full.
        backend.store.data.getJSONObject("products").put("total_num", 0);
        ExcOrderConfirmActivity page = open("btn_subject2");
        choose(page, slot(1, "09"));
        page.findViewById(R.id.btn_confirm).performClick();
        // The test waits until the latest dialog is no longer the progress dialog, then reads that
        // dialog's message; no order may have been stored.
        step(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("所选时段已约满或已过", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(0, backend.store.orders.size());
    }
}
