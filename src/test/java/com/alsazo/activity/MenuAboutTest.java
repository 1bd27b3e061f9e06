/*
 * Signs in and then exercises the menu, about and feedback screens, checking each click against
 * the activity it starts, the login state left in config, and the backend store. Replies from the
 * backend arrive asynchronously, so until(...) is given the state a reply should leave behind:
 * filled text, a toast or a stored record. Both logout paths go through a confirm dialog and are
 * checked with config.isLogin, and the menu must also be finishing.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsazo.cofig.config;
import com.alsazo.xueche.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The stand-alone menu, the about screen and feedback. */
public class MenuAboutTest extends Screens {

    @Test
    public void menuOpensItsEntriesAndLogsOutAfterTheConfirm() {
        signIn();
        ExcMenuActivity menu = Robolectric.buildActivity(ExcMenuActivity.class).setup().get();
        TextView phone = menu.findViewById(R.id.txtLoginNameView);
        // The login name is filled after the screen is set up, so reading it at once would give an
        // empty string.
        until(() -> phone.getText().length() > 0);
        // Only the first three and last four digits of the number are shown.
        assertEquals("139****5678", phone.getText().toString());
        // entries and opens are parallel arrays: the click on entries[i] must start opens[i], so
        // both must keep the same length and order.
        int[] entries = {R.id.linUserView, R.id.linMessageView, R.id.linXcnoteView, R.id.linTaocanView, R.id.linPointView,
                R.id.linDzView, R.id.linYqView, R.id.linBzView, R.id.linBmView, R.id.LinConfig};
        Class<?>[] opens = {ExcUserInfoActivity.class, ExcMessageActivity.class, ExcXcnotesActivity.class,
                ExcPackageActivity.class, ExcPointActivity.class, ExcAddressActivity.class, ExcShareActivity.class,
                ExcXchelpActivity.class, ExcJoinActivity.class, ExcAboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(opens[i].getName(), started(menu).getComponent().getClassName());
        }
        menu.findViewById(R.id.LinExit).performClick();
        confirm();
        // Logging out clears the stored login, and the menu closes itself.
        assertFalse(config.isLogin(ctx));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutChecksTheVersionCallsTheServiceLineAndLogsOut() throws Exception {
        signIn();
        ExcAboutActivity about = Robolectric.buildActivity(ExcAboutActivity.class).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.versionView)).getText().toString());
        about.findViewById(R.id.linUpdateApp).performClick();
        // The version check replies asynchronously, and its answer is shown only as a toast.
        until(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        about.findViewById(R.id.takePhoneView).performClick();
        confirm();
        Intent call = started(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        about.findViewById(R.id.linExit).performClick();
        confirm();
        assertFalse(config.isLogin(ctx));
    }

    @Test
    public void feedbackIsSentAndAShortOneRefused() throws Exception {
        signIn();
        ExcFeedbackActivity screen = Robolectric.buildActivity(ExcFeedbackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.suggestView);
        text.setText("abc");
        screen.findViewById(R.id.btnSubmitView).performClick();
        // Three characters are one fewer than the minimum of four, so the form refuses the text
        // before anything is sent and the store stays empty.
        assertEquals("请填写意见反馈内容,反馈内容不能少于4个字", alert());
        assertEquals(0, backend.store.feedback.size());

        text.setText("地图上的场地很好找");
        screen.findViewById(R.id.btnSubmitView).performClick();
        // The accepted text is sent in the background, so the test waits until the store holds
        // exactly one record.
        until(() -> backend.store.feedback.size() == 1);
        assertTrue(backend.store.feedback.get(0).toString().contains("地图上的场地很好找"));
    }
}
