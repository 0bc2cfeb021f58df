/*
 * Checks that the SharedPreferencesUtils singleton returns a stored Long and String under their
 * keys. Reading a key that was never written is expected to give 0 for a long and the empty string
 * for a string.
 */
package com.neusoft.gopaydl.jtcweb.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void storesValuesByKeyAndDefaultsUnsetKeys() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.setValue(context, "time", 1234L);
        prefs.setValue(context, "name", "dalian");
        assertEquals(Long.valueOf(1234L), prefs.getLongValue(context, "time"));
        assertEquals("dalian", prefs.getStringValue(context, "name"));
        // No call above writes "never", so these two lines test the defaults.
        assertEquals(Long.valueOf(0L), prefs.getLongValue(context, "never"));
        assertEquals("", prefs.getStringValue(context, "never"));
    }
}
