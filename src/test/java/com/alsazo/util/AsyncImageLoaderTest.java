package com.alsazo.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
	public void answersTheSecondLoadOfAUrlFromItsCache() throws Exception {
		Backend backend = Backend.start(0);
		String url = "http://127.0.0.1:" + backend.getPort() + Backend.RES + "coach1.png";
		try {
			AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap bitmap) {
					loaded = bitmap;
				}
			};
			assertNull(new AsyncImageLoader().loadBitmap(url, true, callback));
			ScreenTest.until(() -> loaded != null);
			assertNotNull(loaded);
		} finally {
			backend.stop();
		}
		// the server is gone: only the cache can answer, and it answers at once
		assertSame(loaded, new AsyncImageLoader().loadBitmap(url, true, null));
	}

	@Test
	public void aPictureThatCannotBeLoadedIsAnsweredWithNull() throws Exception {
		Backend backend = Backend.start(0);
		try {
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
