/*
 * Checks the stored settings with no backend running: a user saved, read back and cleared, and
 * URLs built from the stored server address. The login flag and alias follow the stored token.
 */
package com.alsazo.cofig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alsazo.jdata.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void userIsStoredReadBackAndCleared() {
        // A fresh store is logged out and the alias has its default value.
        assertFalse(config.isLogin(ctx));
        assertEquals("useralias_", config.alias(ctx));

        User u = new User();
        u.setUserId("7");
        u.setLoginName("13800000000");
        u.setNickName("nick");
        u.setToken("tok");
        u.setResourceServer("http://res/");
        u.setInvitationCode("ABC");
        u.setLatitude(30.25);
        u.setLongitude(120.5);
        xtcs.saveUserInfo(u, ctx);
        xtcs.saveUserInfo(u, ctx); // a second save updates the rows in place

        User back = xtcs.getUserinfo(ctx);
        assertEquals("7", back.getUserId());
        assertEquals("nick", back.getNickName());
        assertEquals("http://res/", back.getResourceServer());
        assertEquals("ABC", back.getInvitationCode());
        // The email was never set and reads back as an empty string, not null.
        assertEquals("", back.getEmail());
        assertEquals(30.25, back.getLatitude(), 0);
        assertEquals(120.5, back.getLongitude(), 0);
        // The count stays "8" after the second save, consistent with rows updated in place.
        assertEquals("8", xtcs.getCount(ctx, "xt"));
        assertTrue(config.isLogin(ctx));
        // Once logged in, the alias is the token.
        assertEquals("tok", config.alias(ctx));

        // Clearing the login empties the token, so the login flag and the default alias return.
        config.ClearUserLogin(ctx);
        assertFalse(config.isLogin(ctx));
        assertEquals("", xtcs.getToken(ctx));
        assertEquals("useralias_", config.alias(ctx));
    }

    @Test
    public void urlsUseTheIpaddressSettingElseTheDefault() {
        // Until an address is stored, URLs use the default host. Once one is stored, every URL
        // uses that host and port.
        assertEquals("http://" + web.url_ip_default() + "/test/api/banner", web.url_banner(ctx));
        xtcs.setIpAddress(ctx, "127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/test/userapi/account/login", web.url_account_login(ctx));
    }
}
