package com.alsazo;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: the calling thread waits. Robolectric's own sleep only moves its
 * clock on, which turns the home screen's banner thread (sleep 5 s, then post) into an endless flood
 * of posts that the main looper never gets through.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread can still see it and stop.
            Thread.currentThread().interrupt();
        }
    }
}
