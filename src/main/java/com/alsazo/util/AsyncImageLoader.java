package com.alsazo.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * Loads pictures off the UI thread. loadBitmap returns a cached bitmap at once; otherwise it
 * returns null and hands the bitmap to the callback on the UI thread once it has loaded, or null
 * when it can't be loaded.
 */
public class AsyncImageLoader {

	// Shared by every loader, since the screens make a new loader for each picture.
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Sizes are in bytes, matching the limit of maxMemory()/8, e.g. 32 MB for a 256 MB heap.
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable);
	}

	// small: fetch a reduced picture (for avatars) instead of the full one
	public Bitmap loadBitmap(final String imageUrl, final boolean small, final ImageCallback imageCallback) {
		// The key starts with "true" or "false", so the small and full pictures of one url are
		// cached apart.
		final String key = small + imageUrl;
		Bitmap cached = imageCache.get(key);
		if (cached != null) {
			return cached;
		}
		// Each request for a key not yet cached starts its own thread and download, even for the
		// same url.
		new Thread() {
			public void run() {
				Bitmap loaded = null;
				try {
					loaded = httpUtil.execute_get_bitmap(imageUrl, small);
					// LruCache rejects a null value by throwing, so a null bitmap lands in the
					// catch and the callback gets null.
					imageCache.put(key, loaded);
				} catch (Exception e) {
					// 图片加载失败: the callback gets null
				}
				final Bitmap bitmap = loaded;
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
