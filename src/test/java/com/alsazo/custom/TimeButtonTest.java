/*
 * Drives a countdown button under Robolectric: a click disables it and shows the remaining seconds
 * followed by the after-text, and advancing the paused main looper counts it down. A second
 * button, built after the first one's onDestroy and given onCreate, takes up the same running
 * count without being clicked, and stop() then re-enables it and restores the before-text.
 */
package com.alsazo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {
	@Test
	public void countsDownKeepsItsTimeAcrossARebuildAndIsEnabledAfterStop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimeButton button = new TimeButton(activity, null);
		button.setTextAfter("秒").setTextBefore("发送验证码").setLenght(30 * 1000L);
		assertEquals("发送验证码", button.getText().toString());

		button.performClick();
		assertFalse(button.isEnabled());
		assertEquals("30秒", button.getText().toString());
		// Three seconds of looper time turn the 30 shown at the click into 27.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("27秒", button.getText().toString());

		// the screen is rebuilt: the new button goes on from where the old one stopped
		button.onDestroy();
		TimeButton again = new TimeButton(activity, null);
		again.onCreate(null);
		again.setTextAfter("秒").setTextBefore("发送验证码");
		assertFalse(again.isEnabled());
		assertEquals("27秒", again.getText().toString());

		again.stop();
		assertTrue(again.isEnabled());
		assertEquals("发送验证码", again.getText().toString());
	}
}
