package com.alsazo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.alsazo.RealSleep;
import com.alsazo.xueche.R;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** ScreenTest with the device's position given to the location stand-in, for the home and the screens joined to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public abstract class Screens extends ScreenTest {

    @Before
    public void locate() {
        // Set before each test so the home screen's location request finds a position.
        LocationClient.setPosition(new BDLocation(30.6636, 104.0722, "成都市锦江区红星路"));
    }

    /** The home screens a test opened; destroyed after it, which ends their banner threads. */
    final List<ActivityController<ExcMainActivity>> homes = new ArrayList<>();

    ExcMainActivity home() {
        ActivityController<ExcMainActivity> home = Robolectric.buildActivity(ExcMainActivity.class);
        homes.add(home);
        return home.setup().get();
    }

    @After
    public void reset() {
        // Destroying each controller ends its banner threads, which would otherwise run on into
        // the next test.
        for (ActivityController<ExcMainActivity> home : homes) home.destroy();
        // Static state shared across tests, reset so the next one starts with no position and
        // unpaid.
        LocationClient.setPosition(null);
        PayTask.setPaid(false);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The newest dialog on show that holds the view id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, and dismissed dialogs, which getShownDialogs still lists, are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        // Null when no showing dialog holds the id; confirm() then fails with a
        // NullPointerException.
        return null;
    }

    /** Presses OK on the dialog on show. */
    static void confirm() {
        ok(dialogWith(R.id.tv_dialog_ok));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether an avatar still shows the placeholder picture. */
    static boolean placeholder(ImageView avatar) {
        // Compares resource ids, so true only while the drawable was made from user_photo.
        return shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.user_photo;
    }
}
