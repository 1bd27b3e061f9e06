/*
 * Exercises the coach search list, a coach's detail page and a training field's coach list, each
 * built with Robolectric against the backend the tests sign into. nearby() posts a fixed latitude
 * and longitude to the map-profile endpoint. search() hands that raw answer to the search screen
 * as its "result" extra, so the list shows what the server returned for that point. Each test
 * signs in first, then drives clicks and checks either adapter contents or the intent the screen
 * starts next. Asynchronous work is awaited with until() before any view text is read.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.cofig.web;
import com.alsazo.jdata.Coach;
import com.alsazo.jdata.Map_profile_field;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding coaches, a coach's page and a field's coaches. */
public class CoachTest extends Screens {

    /** The nearby answer the home keeps and hands to the coach list. */
    String nearby() throws Exception {
        // The same fixed point is posted on every call, so every search screen built here starts
        // from the same answer; the tests below expect it to hold three coaches.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("latitude", "30.6636"));
        params.add(new BasicNameValuePair("longitude", "104.0722"));
        // The call returns the response body as a string on the test thread, and search() passes
        // it on unparsed.
        return new httpUtil(ctx).execute_post(web.url_map_profile1(ctx), params);
    }

    /**
     * A null select leaves the extra out, giving browse mode, where a tap opens a coach page; "1"
     * gives select mode, where a tap returns the coach to the caller instead.
     */
    ExcSearchCoachActivity search(String select) throws Exception {
        Intent intent = new Intent(ctx, ExcSearchCoachActivity.class).putExtra("result", nearby());
        if (select != null) intent.putExtra("select", select);
        return Robolectric.buildActivity(ExcSearchCoachActivity.class, intent).setup().get();
    }

    /**
     * Row i is inflated afresh from the adapter rather than read as a child of the ListView, so
     * this works even before the list is laid out.
     */
    static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.coach_name_view)).getText().toString();
    }

    @Test
    public void coachListFiltersByNameAndOpensTheCoachTapped() throws Exception {
        signIn();
        ExcSearchCoachActivity screen = search(null);
        ListView list = screen.findViewById(R.id.listView);
        EditText key = screen.findViewById(R.id.head_text);
        // With an empty key at start, all three coaches from the nearby answer are listed.
        assertEquals(3, list.getAdapter().getCount());

        // A one-character key narrows the list to a single coach, and the row text keeps its label
        // prefix before the name.
        key.setText("刘");
        screen.findViewById(R.id.Lin_head_right_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("教练：刘芳", row(list, 0));
        // Position 0 of the filtered list maps to coach id 2, which shows taps resolve through the
        // filtered data rather than the original order.
        list.performItemClick(null, 0, 0);
        assertEquals("2", started(screen).getStringExtra("coachid"));

        // A key that matches nobody both shows a toast and empties the list, rather than keeping
        // the previous result.
        key.setText("无此人");
        screen.findViewById(R.id.Lin_head_right_btn).performClick();
        assertEquals("未查询到符合条件的教练", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // Clearing the key and searching again restores all three rows; position 2 then opens
        // coach 3, which shows the full order is back.
        key.setText("");
        screen.findViewById(R.id.Lin_head_right_btn).performClick();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals("3", started(screen).getStringExtra("coachid"));
    }

    @Test
    public void selectModeReturnsTheCoach() throws Exception {
        signIn();
        ExcSearchCoachActivity screen = search("1");
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // In select mode, the tap at position 1 sets RESULT_OK with the coach name and finishes
        // the screen instead of starting another activity.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("刘芳", shadowOf(screen).getResultIntent().getStringExtra("coachname"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCachedAvatarShowsAtOnce() throws Exception {
        signIn();
        ListView first = search(null).findViewById(R.id.listView);
        // The wait needs at least one child, because an empty list would also count zero
        // placeholders. The first screen must finish loading its avatars before the second screen
        // is built.
        until(() -> first.getChildCount() > 0 && placeholder(first) == 0);
        // The second screen is checked with no wait, so any placeholder left here would mean the
        // avatar was not ready at once.
        ListView again = search(null).findViewById(R.id.listView);
        assertEquals(0, placeholder(again));
    }

    /** Rows still showing the placeholder avatar. */
    static int placeholder(ListView list) {
        // Only laid-out children are counted, so rows outside the visible area are not checked,
        // and an empty list gives 0.
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (placeholder((ImageView) list.getChildAt(i).findViewById(R.id.coach_ImageCircleView))) n++;
        }
        return n;
    }

    @Test
    public void coachPageShowsProfileTagsCommentsFieldsAndBlogs() {
        signIn();
        ExcCoachActivity page = Robolectric.buildActivity(ExcCoachActivity.class,
                new Intent(ctx, ExcCoachActivity.class).putExtra("coachid", "1")).setup().get();
        TextView blogs = page.findViewById(R.id.coach_fcView);
        // Both fields are awaited, because asserting after only one of them could read the other
        // before it is filled.
        until(() -> blogs.getText().length() > 0 && ((TextView) page.findViewById(R.id.Coach_name)).getText().length() > 0);
        assertEquals("教练：王建国", ((TextView) page.findViewById(R.id.Coach_name)).getText().toString());
        assertEquals("92%", ((TextView) page.findViewById(R.id.coach_goodView)).getText().toString());
        assertEquals("C1手动挡", ((TextView) page.findViewById(R.id.TvJxcnTag)).getText().toString());
        // The service list and the comment list each hold two rows from the backend data for coach
        // 1.
        assertEquals(2, ((ListView) page.findViewById(R.id.ListViewZzfw)).getAdapter().getCount());
        assertEquals(2, ((ListView) page.findViewById(R.id.ListViewComment)).getAdapter().getCount());
        // The first comment tag is a TextView child of the tag container, shown as its label
        // followed by its count in parentheses.
        assertEquals("耐心细致(12)", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.LinCommenttag)).getChildAt(0)).getText().toString());
        assertEquals("天府训练场", ((TextView) page.findViewById(R.id.FieldName)).getText().toString());
        assertEquals("2", blogs.getText().toString());

        page.findViewById(R.id.RelXsfy).performClick();
        // isShown is true only if the block and all of its ancestors are visible, so tapping the
        // fee row has to reveal the whole chain.
        assertTrue(page.findViewById(R.id.LinXsfyMore).isShown());
        page.findViewById(R.id.zfbz1).performClick();
        assertEquals("C1-自选班", started(page).getStringExtra("title"));
        ((ListView) page.findViewById(R.id.ListViewPtfw)).performItemClick(null, 2, 2);
        // Position 2 of the platform-service list opens the refund-rules page, so the list order
        // fixes which row carries which title.
        assertEquals("退费规则", started(page).getStringExtra("title"));
        ((ListView) page.findViewById(R.id.listViewField)).performItemClick(null, 1, 1);
        // The second field row opens field 2. The taps that follow check only which activity each
        // one starts.
        assertEquals("2", started(page).getStringExtra("fieldid"));
        page.findViewById(R.id.RelBlog).performClick();
        assertEquals(ExcCoachBlogActivity.class.getName(), started(page).getComponent().getClassName());
        page.findViewById(R.id.LinComment).performClick();
        assertEquals(ExcCoachCommentActivity.class.getName(), started(page).getComponent().getClassName());
        page.findViewById(R.id.LinJoin).performClick();
        assertEquals(ExcJoinActivity.class.getName(), started(page).getComponent().getClassName());
        page.findViewById(R.id.LinXc).performClick();
        // The booking entry passes the whole Coach object as a serializable, not just its id.
        assertEquals("1", ((Coach) started(page).getSerializableExtra("coach")).getCoachid());

        page.findViewById(R.id.LinCallKefu).performClick();
        confirm();
        // The call goes through a confirmation dialog, and the dial intent is started only after
        // it, hence the wait for a pending activity.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("tel:4000000000", started(page).getDataString());
    }

    @Test
    public void fieldListsItsCoaches() {
        signIn();
        // The field is built by hand with an id, a name and coordinates, in the same shape the
        // home map passes as the "field" extra.
        Map_profile_field field = new Map_profile_field();
        field.setFieldid("2");
        field.setField_name("青羊训练场");
        field.setLatitude(30.6735);
        field.setLongitude(104.0602);
        ExcFieldCoachActivity screen = Robolectric.buildActivity(ExcFieldCoachActivity.class,
                new Intent(ctx, ExcFieldCoachActivity.class).putExtra("field", field)).setup().get();
        TextView count = screen.findViewById(R.id.field_CountView);
        until(() -> count.getText().length() > 0);
        // The count label stays empty until loading finishes; two coaches are expected for field
        // 2.
        assertEquals("2名教练", count.getText().toString());
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Only the presence of some coach id is checked, so this holds whatever order the server
        // lists the coaches in.
        assertNotEquals(null, started(screen).getStringExtra("coachid"));
        screen.findViewById(R.id.lin_infoView).performClick();
        // The info header opens the field's own page, with the id taken from the field that was
        // passed in.
        assertEquals("2", started(screen).getStringExtra("fieldid"));
    }
}
