/*
 * Covers starting logged out: the home screen and the login screen. It extends Screens, so the
 * device position is set before each test and every home screen is destroyed after it. started()
 * pops the next started intent from the screen, so each assertion sees only the screen most
 * recently opened.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alsazo.cofig.config;
import com.alsazo.cofig.xtcs;
import com.alsazo.xueche.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starting logged out: the home, and logging in. */
public class StartTest extends Screens {

    @Test
    public void loggedOutHomeLoadsBannersAndFieldsAndSendsMenuAndSearchToLogin() {
        ExcMainActivity main = home();
        ViewPager pager = main.findViewById(R.id.viewPager);
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        // my location and the three seeded fields near it; the profile call refuses the empty
        // token, which sends the user to login
        until(() -> pager.getAdapter() != null && map.getMarkers().size() == 4 && main.isFinishing());
        // The backend serves three banners, so the pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // The header's logo and right button are each touched through the window. Without a login,
        // each one opens the login screen again.
        touch(main.findViewById(R.id.head_logo));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        touch(main.findViewById(R.id.head_right_btn));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensHome() {
        // The account must exist for the right password to work. The stored login is cleared so
        // the screen starts logged out.
        signIn();
        config.ClearUserLogin(ctx);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.editUserView);
        EditText pass = screen.findViewById(R.id.editPassView);
        phone.setText("");
        // The empty phone is refused with a toast before any request is made, so the toast is
        // checked without waiting.
        screen.findViewById(R.id.btnLoginView).performClick();
        assertEquals("登陆手机号不能为空！", ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        pass.setText("wrong");
        screen.findViewById(R.id.btnLoginView).performClick();
        // The wrong password is refused by the backend on a worker thread. The alert appears and
        // no login is stored.
        until(() -> "登录失败,手机号或密码错误".equals(alert()));
        assertTrue(!config.isLogin(ctx));

        pass.setText("pass1");
        screen.findViewById(R.id.btnLoginView).performClick();
        // The right password stores the user, whose login name is the phone, and then opens the
        // home screen.
        until(() -> config.isLogin(ctx));
        assertEquals(PHONE, xtcs.getUserinfo(ctx).getLoginName());
        Intent home = started(screen);
        assertEquals(ExcMainActivity.class.getName(), home.getComponent().getClassName());
    }
}
