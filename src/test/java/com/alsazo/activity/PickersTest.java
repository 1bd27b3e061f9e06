/*
 * Checks the four list pickers: province then city, city by province code, district by city code,
 * and coach from a passed-in list. Each picker is built with at most one intent extra and uses the
 * lv_city list. Its rows are read by building each row view from the adapter and taking
 * list_title. A tap is a performItemClick on a freshly built row, and the result code, result
 * intent and finishing state are then read from the Robolectric shadow.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.jdata.Coach;
import com.alsazo.xueche.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * A null key starts the picker with no extra, as the province picker is started.
     */
    private static <T extends Activity> T start(Class<T> cls, String key, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<String> rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_city);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, including ones a real screen would
            // not have laid out.
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.list_title)).getText().toString());
        }
        return names;
    }

    private static void tap(Activity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.lv_city);
        // Passes the position as both position and id, so a listener reading either one sees the
        // same value.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void provincesThenCitiesInPlaceThenCityReturned() {
        ExcCitySelectActivity a = start(ExcCitySelectActivity.class, null, null);
        assertEquals(Arrays.asList("北京市", "广东省", "浙江省"), rows(a));
        // Tapping a province replaces the rows in place with its cities instead of starting a new
        // screen.
        tap(a, 1);
        assertEquals(Arrays.asList("广州市", "深圳市"), rows(a));
        tap(a, 1);
        // This picker returns result code 2, not RESULT_OK.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("深圳市", shadowOf(a).getResultIntent().getStringExtra("city"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void citiesByCodeHandTheTappedCitysDistrictsTheirCaller() {
        ExcCityActivity a = start(ExcCityActivity.class, "pcode", "440000");
        assertEquals(Arrays.asList("广州市", "深圳市"), rows(a));
        tap(a, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExcDistrictActivity.class.getName(), next.getComponent().getClassName());
        // Tapping Guangzhou hands its code to the district picker.
        assertEquals("440100", next.getStringExtra("cityCode"));
        // With FLAG_ACTIVITY_FORWARD_RESULT the district picker's result goes straight to whoever
        // started the city picker, so the city picker can finish at once.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(a.isFinishing());
        // A fresh instance, since the first one is already finishing.
        ExcCityActivity back = start(ExcCityActivity.class, "pcode", "440000");
        ScreenTest.touch(back.findViewById(R.id.head_logo)); // the arrow itself
        assertTrue(back.isFinishing());
    }

    @Test
    public void districtsOfACityAndTheTappedOneReturned() {
        ExcDistrictActivity a = start(ExcDistrictActivity.class, "cityCode", "440300");
        assertEquals(Arrays.asList("福田区", "南山区"), rows(a));
        tap(a, 1);
        // The picked district comes back under the "district" key.
        assertEquals("南山区", shadowOf(a).getResultIntent().getStringExtra("district"));
    }

    @Test
    public void coachPickedFromTheListPassedIn() {
        ArrayList<Coach> coaches = new ArrayList<Coach>();
        // Each pair is an id and a name, and the list is passed as a Serializable ArrayList.
        for (String[] c : new String[][] {{"7", "王教练"}, {"9", "李教练"}}) {
            Coach coach = new Coach();
            coach.setCoachid(c[0]);
            coach.setCoach_name(c[1]);
            coaches.add(coach);
        }
        ExcCoachSelectActivity a = start(ExcCoachSelectActivity.class, "coachs", coaches);
        assertEquals(Arrays.asList("王教练", "李教练"), rows(a));
        tap(a, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked coach comes back as both id and name.
        assertEquals("9", shadowOf(a).getResultIntent().getStringExtra("coachid"));
        assertEquals("李教练", shadowOf(a).getResultIntent().getStringExtra("coachname"));
    }
}
