/*
 * Checks that Robolectric creates the manifest's BaseApp and that getInstance returns that
 * instance. It also checks that start-up fills Constants' paths and the disk cache fields from the
 * external cache directory.
 */
package com.norletor.pretouch;

import android.app.Application;

import com.norletor.pretouch.utils.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    /** The manifest's application starts (remote config and AI config unreachable) and sets its cache paths. */
    @Test
    public void startsAndSetsCachePaths() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApp);
        assertSame(app, BaseApp.getInstance());
        String cache = app.getExternalCacheDir().getPath();
        assertEquals(cache, Constants.APP_DIR);
        // The other paths are hidden folders inside that directory, joined with the platform
        // separator.
        assertEquals(cache + File.separator + ".information", Constants.CATCH_JSON);
        assertEquals(cache + File.separator + ".video", Constants.CATCH_VIDEO);
        assertEquals(new File(cache, Constants.DIR_DISK_CACHE), BaseApp.diskCacheDir);
        assertEquals(app.getExternalCacheDir(), BaseApp.getDiskCacheDir());
        // launchTime is also the value the account API sends as its clientId header.
        assertFalse(BaseApp.launchTime.isEmpty());
    }
}
