/*
 * Loads the config held in AiDelObjectUtils with no active network, first with nothing kept and
 * then after writing a kept copy. Each load clears the static bean through reflection, calls
 * downJson and polls until the bean is set again.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.norletor.pretouch.b1.AiDelObjectBean;
import com.norletor.pretouch.utils.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AiDelObjectUtilsTest {

    /** With no download, the config comes from the kept copy, and without one from the bundled file. */
    @Test
    public void fallsBackToKeptCopyThenBundledFile() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals("https://retouch-assets.example/", load().getBaseUri());

        String kept = "{\"baseUri\":\"https://kept.example/\",\"uri\":\"u\",\"name\":\"n\",\"password\":\"p\"}";
        // The kept copy is written as Base64 text under the md5 of the key AiDelObjectJson in
        // Constants.CATCH_JSON, which is where the next load is expected to find it.
        FileUtils.saveFile(Constants.CATCH_JSON, OtherUtils.md5("AiDelObjectJson"), Base64.encodeToString(kept.getBytes(), Base64.DEFAULT));
        assertEquals("https://kept.example/", load().getBaseUri());
    }

    private static AiDelObjectBean load() throws Exception {
        Field field = AiDelObjectUtils.class.getDeclaredField("bean");
        field.setAccessible(true);
        field.set(null, null);
        AiDelObjectUtils.downJson();
        // downJson may finish on another thread, so this waits at most 100 × 50 ms = 5 s; if the
        // bean is still null, null comes back and the caller's getBaseUri throws.
        for (int i = 0; i < 100 && field.get(null) == null; i++) {
            Thread.sleep(50);
        }
        return (AiDelObjectBean) field.get(null);
    }
}
