/*
 * Tests the logged-in home map: the location fix, field markers that lead to a field's coach list,
 * the address saved where the map is moved, the side-menu entries, the version prompt and pressing
 * back twice to exit. open() waits until the map holds four markers, the first of which sits at
 * the user's position.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.jdata.Map_profile_field;
import com.alsazo.jdata.User;
import com.alsazo.xueche.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home map and its side menu, logged in. */
public class HomeTest extends Screens {
    ExcMainActivity main;
    BaiduMap map;

    void open() {
        main = home();
        map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        until(() -> map.getMarkers().size() == 4);
    }

    @Test
    public void locatesTheUserAndOpensAFieldsCoachesFromItsMarker() {
        signIn();
        open();
        assertNotNull(map.getLocationData());
        // Marker 0 sits at the located position, which is also written into the stored user info.
        assertEquals(30.6636, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(30.6636, xtcs.getUserinfo(ctx).getLatitude(), 1e-9);

        // Marker 1 is a field. Clicking its info window opens that field's coach list, with the
        // field passed as a serializable extra.
        map.clickMarker(map.getMarkers().get(1));
        assertNotNull(map.getInfoWindow());
        map.clickInfoWindow();
        Intent coaches = started(main);
        assertEquals(ExcFieldCoachActivity.class.getName(), coaches.getComponent().getClassName());
        assertEquals("天府训练场", ((Map_profile_field) coaches.getSerializableExtra("field")).getField_name());
    }

    @Test
    public void draggingTheMapSavesTheAddressThere() {
        signIn();
        open();
        map.moveTo(new LatLng(30.67, 104.06));
        // The saved address is the coordinates formatted to six decimals, and the same text is
        // shown as a toast.
        until(() -> "30.670000,104.060000".equals(xtcs.getUserinfo(ctx).getLocationaddress()));
        User user = xtcs.getUserinfo(ctx);
        assertEquals(104.06, user.getLongitude(), 1e-9);
        assertEquals("30.670000,104.060000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideMenuShowsTheUserAndOpensEachEntry() throws Exception {
        signIn();
        // An avatar name is set before opening, so the side menu has an image to load in place of
        // the placeholder.
        backend.store.users.get(PHONE).put("user_avatar", "coach1.png");
        open();
        TextView phone = main.findViewById(R.id.txtLoginNameView);
        ImageView avatar = main.findViewById(R.id.userImageView);
        until(() -> !placeholder(avatar));
        assertEquals("139****5678", phone.getText().toString());
        assertEquals(ctx.getString(R.string.isnull), ((TextView) main.findViewById(R.id.txtCoachNameView)).getText().toString());

        main.findViewById(R.id.Lin_head_logo).performClick();
        assertTrue(avatar.isShown());
        // The two arrays are matched by index, because each entry's click must start the class at
        // the same position; change them together.
        int[] entries = {R.id.linUserView, R.id.linMessageView, R.id.linXcnoteView, R.id.linTaocanView, R.id.linPointView,
                R.id.linYqView, R.id.linBzView, R.id.linBmView, R.id.linExamView, R.id.LinConfig, R.id.LinExit};
        Class<?>[] opens = {ExcUserInfoActivity.class, ExcMessageActivity.class, ExcXcnotesActivity.class,
                ExcPackageActivity.class, ExcPointActivity.class, ExcShareActivity.class, ExcXchelpActivity.class,
                ExcJoinActivity.class, ExcExamActivity.class, ExcAboutActivity.class, ExcKefuActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(opens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void aNewerServerVersionPromptsAndDownloads() throws Exception {
        signIn();
        // A server version above the installed one brings up the update dialog. Confirming it
        // downloads the package and starts an installer intent.
        backend.store.data.getJSONObject("version").put("version", "1.1");
        open();
        until(() -> dialogWith(R.id.tv_dialog_ok) != null);
        confirm();
        until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("application/vnd.android.package-archive", started(main).getType());
    }

    @Test
    public void backTwiceLeaves() {
        signIn();
        open();
        // The first back press only shows a toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
