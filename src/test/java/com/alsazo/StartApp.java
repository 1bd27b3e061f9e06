/*
 * Runs the app end to end under Robolectric against a local backend. It starts the backend, points
 * the app's stored address at its port and fixes the location client's position, then builds the
 * launcher screen. For each screen it waits, when the screen has a map, for markers to appear,
 * settles the main looper, and saves a PNG screenshot under target. It also prints the visible
 * texts, the markers, the banner count and the last toast. The walk moves on only while the
 * current screen is finishing and has started another, and it stops the backend at the end.
 */
package com.alsazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.server.Backend;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android would, on the backend replacement. Its
 * name matches none of surefire's test patterns, so plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RealSleep.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The backend is started with 0 and its real port is read back with getPort; the app's
        // address is built from that port.
        Backend backend = Backend.start(0);
        Context ctx = RuntimeEnvironment.getApplication();
        xtcs.setIpAddress(ctx, "127.0.0.1:" + backend.getPort());
        LocationClient.setPosition(new BDLocation(30.6636, 104.0722, "成都市锦江区红星路"));
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        System.out.println("Backend at 127.0.0.1:" + backend.getPort());
        // As Android would: the launcher first, then each screen a finishing one hands over to.
        for (int n = 1; launch != null; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            MapView map = find(activity.getWindow().getDecorView(), MapView.class);
            // Idles the main looper every 50 ms for at most 15 s. A map screen stops early once it
            // holds more than one marker, which means my location plus at least one field. A
            // screen without a map stops after the first idle.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (map == null || map.getMap().getMarkers().size() > 1) break;
            }
            // A further real second and another idle let work posted from other threads meanwhile
            // reach the views before they are drawn.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // The decor view is drawn into a bitmap of its laid-out size; the NATIVE graphics mode
            // makes these real pixels.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            texts(activity.findViewById(android.R.id.content), texts);
            System.out.println(n + ". " + activity.getClass().getSimpleName() + " (screenshot " + png.getPath() + ") shows:" + texts);
            if (map != null) {
                System.out.println("   map markers (my location, then the fields near it):");
                for (Marker m : map.getMap().getMarkers()) System.out.println("     " + m.getPosition().latitude + "," + m.getPosition().longitude);
            }
            ViewPager banners = find(screen, ViewPager.class);
            if (banners != null && banners.getAdapter() != null) System.out.println("   banners: " + banners.getAdapter().getCount());
            if (ShadowToast.getLatestToast() != null) System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // A screen that did not finish ends the loop. getNextStartedActivity also takes the
            // intent off the started list.
            launch = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        backend.stop();
    }

    /**
     * Depth-first search that checks the root itself and returns the first view of the type, or
     * null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * An invisible or gone view is skipped together with all its children. Every non-empty
     * TextView text, buttons included, is appended in tree order.
     */
    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
