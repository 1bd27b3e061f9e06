/*
 * Covers the package screen: the list for sale, the user's own packages, buying with the pay
 * switch turned off and then on, and a package that needs a coach picked through the search
 * screen. The screen needs the nearby data as an extra, so open fetches it once with the app's own
 * HTTP helper and hands it over in the intent. bought reads the user's first package straight from
 * the backend store, and backend.paid marks the order paid before the screen is reopened.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.cofig.web;
import com.alsazo.util.httpUtil;
import com.alsazo.xueche.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Packages: those for sale and the user's own; buying, paying and binding a coach. */
public class PackageTest extends Screens {
    /**
     * The reply of the nearby request, cached for reuse by later open calls. JUnit makes a new
     * instance for each test, so it lasts one test only.
     */
    String nearby;

    ExcPackageActivity open() throws Exception {
        if (nearby == null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("latitude", "30.6636"));
            params.add(new BasicNameValuePair("longitude", "104.0722"));
            // Posts a fixed latitude and longitude to the nearby endpoint.
            nearby = new httpUtil(ctx).execute_post(web.url_map_profile1(ctx), params);
        }
        ExcPackageActivity screen = Robolectric.buildActivity(ExcPackageActivity.class,
                new Intent(ctx, ExcPackageActivity.class).putExtra("result", nearby)).setup().get();
        // The sale list fills after setup, so the screen is returned only once its adapter exists.
        until(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter() != null);
        return screen;
    }

    /** The user's own package row, as its list builds it. */
    static View mine(Activity screen) {
        ListView mine = screen.findViewById(R.id.listViewMyPackage);
        until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        // Builds the row from the adapter rather than reading a laid-out child, so its views exist
        // even without layout. Waits until exactly one package is listed.
        return mine.getAdapter().getView(0, null, mine);
    }

    static String status(View row) {
        return ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    JSONObject bought() throws Exception {
        // Only the first entry is read, since each test buys a single package.
        return backend.store.users.get(PHONE).getJSONArray("package_list").getJSONObject(0);
    }

    void buy(ExcPackageActivity screen, int row) {
        ListView sale = screen.findViewById(R.id.listView);
        // Selects the row in the sale list, then submits and confirms the purchase dialog.
        sale.performItemClick(sale.getChildAt(row), row, row);
        screen.findViewById(R.id.submitView).performClick();
        confirm();
    }

    @Test
    public void buyAPackageUnpaidThenPayItFromMyPackages() throws Exception {
        signIn();
        ExcPackageActivity screen = open();
        assertEquals(3, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        // Before any purchase, the user's own list shows its empty view.
        until(() -> screen.findViewById(R.id.no_data_userpackage).getVisibility() == View.VISIBLE);

        buy(screen, 1); // 基础费用包, no coach to bind
        // Pay fails while PayTask is left unpaid, yet the package is still recorded and shown as
        // unpaid.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        View row = mine(screen);
        assertEquals("未付款", status(row));

        PayTask.setPaid(true);
        // Paying from the user's own row goes through the same pay call.
        row.findViewById(R.id.LinPayStatus).performClick();
        until(() -> "订单金额支付成功".equals(ShadowToast.getTextOfLatestToast()));
        backend.paid(bought().getString("orderid"));
        // A freshly opened screen shows the server's paid status.
        assertEquals("已付款", status(mine(open())));
    }

    @Test
    public void aPackageWithACoachBindsTheCoachPicked() throws Exception {
        signIn();
        ExcPackageActivity screen = open();
        buy(screen, 0); // 全程无忧班 needs a coach
        ExcPackageSubmitActivity submit = Robolectric.buildActivity(ExcPackageSubmitActivity.class, started(screen)).setup().get();
        submit.findViewById(R.id.submitView).performClick();
        // Submitting without a coach is refused with an alert before any payment.
        assertEquals("请选择教练", alert());

        submit.findViewById(R.id.RelCoach).performClick();
        IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        // The coach search screen is built from the intent that submit started for a result.
        ExcSearchCoachActivity coaches = Robolectric.buildActivity(ExcSearchCoachActivity.class, pick.intent).setup().get();
        ((ListView) coaches.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // Hands the search screen's result back to submit as a RESULT_OK reply, just as Android
        // would.
        shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(coaches).getResultIntent());
        assertEquals("刘芳", ((TextView) submit.findViewById(R.id.submit_coachname_view)).getText().toString());

        PayTask.setPaid(true);
        submit.findViewById(R.id.submitView).performClick();
        until(() -> "订单金额支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The coach at position 1 of the search list has id "2", and that id is stored on the
        // bought package.
        assertEquals("2", bought().getString("bind_coach"));
        backend.paid(bought().getString("orderid"));
        ExcPackageActivity again = open();
        View row = mine(again);
        // Once paid, the row of a package with a bound coach offers the coach, and its button
        // opens that coach by id.
        assertEquals("查看教练", status(row));
        row.findViewById(R.id.LinPayStatus).performClick();
        assertEquals("2", started(again).getStringExtra("coachid"));
    }
}
