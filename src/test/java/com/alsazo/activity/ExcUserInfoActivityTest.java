/*
 * Tests the profile screen in three ways. It checks the fields shown from the signed-in user and
 * each edit saved to the backend's user store. It checks that a save which failed is sent again
 * with the next save. It checks that the gallery-then-crop flow uploads the cropped bitmap as the
 * avatar. The second test points the app at a port whose backend was started and then stopped, so
 * its first save cannot reach any server.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.cofig.xtcs;
import com.alsazo.server.Backend;
import com.alsazo.xueche.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile: shown from the stored user, each edit saved by a PUT, the avatar uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ExcUserInfoActivityTest extends ScreenTest {

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndSavesOnlyTheEditedField() throws Exception {
		signIn();
		ExcUserInfoActivity a = Robolectric.buildActivity(ExcUserInfoActivity.class).setup().get();
		// An empty name shows the placeholder, and the phone number is shown masked.
		assertEquals("未填写", text(a, R.id.userNameView));
		assertEquals("139****5678", text(a, R.id.userPhoneView));

		a.findViewById(R.id.linNickNameView).performClick();
		android.app.Dialog input = dialog();
		((EditText) input.findViewById(R.id.inputView)).setText("小李");
		ok(input);
		until(() -> "用户资料更新成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject user = backend.store.users.get(PHONE);
		// Only the nickname takes a new value; the other fields keep the stored empty strings,
		// checked below.
		assertEquals("小李", user.getString("nickname"));
		// the blank name and e-mail show the placeholder, which is not sent as a value
		assertEquals("", user.getString("user_name"));
		assertEquals("", user.getString("email"));

		a.findViewById(R.id.linSexView).performClick();
		// Item 1 of the sex chooser stores "1" on the server and shows the matching label.
		pick(1);
		until(() -> "1".equals(backend.store.users.get(PHONE).optString("sex")));
		assertEquals("男", text(a, R.id.userSexView));
	}

	@Test
	public void anEditTheServerNeverGotIsSentOnTheNextSave() throws Exception {
		signIn();
		ExcUserInfoActivity a = Robolectric.buildActivity(ExcUserInfoActivity.class).setup().get();
		// Port 0 lets the system pick a free port, and stopping the backend at once leaves nothing
		// listening on it.
		Backend down = Backend.start(0);
		down.stop();
		xtcs.setIpAddress(ctx, "127.0.0.1:" + down.getPort());
		a.findViewById(R.id.linNickNameView).performClick();
		android.app.Dialog input = dialog();
		((EditText) input.findViewById(R.id.inputView)).setText("小李");
		ok(input);
		// Any toast will do here, since this save cannot reach a server.
		until(() -> ShadowToast.getTextOfLatestToast() != null);

		xtcs.setIpAddress(ctx, "127.0.0.1:" + backend.getPort());
		ShadowToast.reset();
		// The dialog is confirmed without new text, so the success below shows the unsent nickname
		// was kept and sent now.
		a.findViewById(R.id.linNickNameView).performClick();
		ok(dialog());
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户资料更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小李", backend.store.users.get(PHONE).getString("nickname"));
	}

	@Test
	public void uploadsTheCroppedPhotoAsTheAvatar() throws Exception {
		signIn();
		ExcUserInfoActivity a = Robolectric.buildActivity(ExcUserInfoActivity.class).setup().get();
		a.findViewById(R.id.linPhotoView).performClick();
		dialog();
		// Item 0 is the gallery option. Its result starts a crop request, which the test answers
		// with a 250 by 250 bitmap in the "data" extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// The test waits for the upload to set user_avatar, then checks that the file is stored
		// under that name and that the same bitmap object is on screen.
		until(() -> !backend.store.users.get(PHONE).optString("user_avatar").isEmpty());
		String avatar = backend.store.users.get(PHONE).getString("user_avatar");
		assertNotNull(backend.store.files.get(avatar));
		assertEquals(photo, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.userImageView)).getDrawable()).getBitmap());
	}
}
