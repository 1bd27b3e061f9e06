/*
 * Starts a local backend, asks AsyncImageLoader for none.png under Backend.RES, a picture the test
 * expects cannot be loaded, and waits for the callback. The test then checks that the callback was
 * handed null, and stops the backend even when the test fails.
 */
package com.alsazo.util;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.alsazo.activity.ScreenTest;
import com.alsazo.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
	private Bitmap loaded;
	private boolean called;

	@Test
	public void aPictureThatCannotBeLoadedIsAnsweredWithNull() throws Exception {
		Backend backend = Backend.start(0);
		try {
			// A real bitmap to begin with, so the null check proves the callback overwrote it.
			loaded = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			new AsyncImageLoader().loadBitmap("http://127.0.0.1:" + backend.getPort() + Backend.RES + "none.png", true,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap bitmap) {
							loaded = bitmap;
							called = true;
						}
					});
			ScreenTest.until(() -> called);
			assertNull(loaded);
		} finally {
			backend.stop();
		}
	}
}
