/*
 * Stops the shared backend so that httpPost.version fails and must answer with the failure text,
 * then assigns a new Backend.start(0) so the shared field again holds a running backend.
 */
package com.alsazo.jdata;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alsazo.activity.ScreenTest;
import com.alsazo.server.Backend;

/** The network layer when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTest extends ScreenTest {

    @Test
    public void unreachableServerAnswersReadableText() {
        backend.stop();
        String answer = httpPost.version(ctx);
        assertTrue(answer.startsWith("网络连接失败"));
        backend = Backend.start(0);
    }
}
