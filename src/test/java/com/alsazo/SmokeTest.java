package com.alsazo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appNameIsThere() {
        assertEquals("学车", RuntimeEnvironment.getApplication().getString(com.alsazo.xueche.R.string.app_name));
    }
}
