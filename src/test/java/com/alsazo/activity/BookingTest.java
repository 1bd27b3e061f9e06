/*
 * Drives the two ways to book practice through their screens against the test backend and checks
 * the orders the backend then holds. With a coach in the intent, the form shows the coach's field;
 * a slot is picked from the coach's list, submitted, and one order for that field follows. The
 * finder path saves a location on the user, picks the first time and searches. It then either
 * books the first coach listed, after being refused once while the slot is made full, or submits
 * with none ticked and reaches the message screen.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Order;
import com.alsazo.jdata.User;
import com.alsazo.jdata.httpJson;
import com.alsazo.jdata.httpPost;
import com.alsazo.xueche.R;

import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Booking practice: with a chosen coach, and by finding one. */
public class BookingTest extends Screens {

    /** Waits for the screen to start another one and gives its intent. */
    static Intent next(Activity screen) {
        // Peek leaves the intent in place, so the wait does not take away what started(screen)
        // then returns.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return started(screen);
    }

    /**
     * Fetches the user's orders anew through the app's own request and parser, so each call shows
     * the backend's current state.
     */
    List<Order> orders(User user) {
        return httpJson.get_order_list(httpPost.order_history(ctx, user.getToken()));
    }

    @Test
    public void bookWithAChosenCoach() {
        User user = signIn();
        Coach coach = new Coach();
        coach.setCoachid("1");
        coach.setCoach_name("王建国");
        coach.setCoach_avatar("coach1.png");
        ExcXcActivity form = Robolectric.buildActivity(ExcXcActivity.class,
                new Intent(ctx, ExcXcActivity.class).putExtra("coach", coach)).setup().get();
        TextView field = form.findViewById(R.id.xc_field_view);
        // The field name fills in after the screen has started, so the test waits for it before
        // comparing.
        until(() -> field.getText().length() > 0);
        assertEquals("天府训练场", field.getText().toString());
        form.findViewById(R.id.btnSearchView).performClick();

        ExcXcProductActivity slots = Robolectric.buildActivity(ExcXcProductActivity.class, next(form)).setup().get();
        ListView list = slots.findViewById(R.id.listView);
        // The coach offers twelve slots. Position 1 is the second one, and its hour, 09, is what
        // the summary's times extra ends with.
        assertEquals(12, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        slots.findViewById(R.id.submitView).performClick();

        Intent summary = next(slots);
        assertTrue(summary.getStringExtra("times").endsWith("09"));
        ExcXcSubmitActivity submit = Robolectric.buildActivity(ExcXcSubmitActivity.class, summary).setup().get();
        // One picked slot gives one lesson hour.
        assertEquals("1课时", ((TextView) submit.findViewById(R.id.submit_amount_view)).getText().toString());
        submit.findViewById(R.id.submitView).performClick();
        confirm();
        // Confirming the submit opens the notes screen, and the backend then holds exactly one
        // order for the coach's field.
        assertEquals(ExcXcnotesActivity.class.getName(), next(submit).getComponent().getClassName());
        assertEquals(1, orders(user).size());
        assertEquals("天府训练场", orders(user).get(0).getField_name());
    }

    ExcXcZjlProductActivity findCoaches(User user) {
        // The search form reads the position from the saved user info, so the location is set on
        // the user and saved before the form opens.
        user.setLatitude(30.6636);
        user.setLongitude(104.0722);
        user.setLocationaddress("成都市锦江区红星路");
        xtcs.saveUserInfo(user, ctx);
        ExcXcZjlActivity form = Robolectric.buildActivity(ExcXcZjlActivity.class).setup().get();
        TextView field = form.findViewById(R.id.xc_field_view);
        until(() -> field.getText().length() > 0);
        assertEquals("天府训练场", field.getText().toString());
        form.findViewById(R.id.RelTime).performClick();
        confirm(); // the first slot, 08:00
        form.findViewById(R.id.btnSearchView).performClick();
        Intent found = next(form);
        // The date extra is eight characters, the yyMMdd day followed by the hour; it ends in 08
        // because confirm took the first slot.
        assertEquals(8, found.getStringExtra("date").length());
        assertTrue(found.getStringExtra("date").endsWith("08"));
        assertEquals("1", found.getStringExtra("fieldid"));
        return Robolectric.buildActivity(ExcXcZjlProductActivity.class, found).setup().get();
    }

    @Test
    public void findACoachAndBookOneDirectly() throws Exception {
        User user = signIn();
        ExcXcZjlProductActivity coaches = findCoaches(user);
        ListView list = coaches.findViewById(R.id.listView);
        coaches.findViewById(R.id.head_right_btn).performClick(); // none ticked
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The backend's live store is changed in place, so the next submit sees the slot full. The
        // saved total is put back before the second try.
        JSONObject products = backend.store.data.getJSONObject("products");
        int total = products.getInt("total_num");
        products.put("total_num", 0); // the coach's slot fills up meanwhile
        coaches.findViewById(R.id.submitView).performClick();
        confirm();
        until(() -> "所选时段已约满或已过".equals(alert()));
        // The refusal starts no screen and creates no order.
        assertNull(started(coaches));
        assertEquals(0, orders(user).size());
        products.put("total_num", total);
        coaches.findViewById(R.id.submitView).performClick();
        confirm();
        // With the total restored, the same tick and submit now open the notes screen and add one
        // order.
        assertEquals(ExcXcnotesActivity.class.getName(), next(coaches).getComponent().getClassName());
        assertEquals(1, orders(user).size());
        assertEquals("天府训练场", orders(user).get(0).getField_name());
    }

    @Test
    public void findCoachesAndSendTheRequest() {
        User user = signIn();
        ExcXcZjlProductActivity coaches = findCoaches(user);
        // More than one coach is found at that time, and submitting without a tick goes to the
        // message screen instead of booking.
        assertTrue(((ListView) coaches.findViewById(R.id.listView)).getAdapter().getCount() > 1);
        coaches.findViewById(R.id.submitView).performClick();
        confirm();
        assertEquals(ExcMessageActivity.class.getName(), next(coaches).getComponent().getClassName());
    }
}
