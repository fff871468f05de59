/*
 * Checks, against the server replacement, what application start fetches: the remote config that
 * sets the account and upload base addresses, and the AI-object config that AiDelObjectUtils
 * downloads and caches. The server is started once for the class. The AI-object test stops it and
 * restarts it in finally so that later tests still find it. reload and bean reach the private
 * static bean field by reflection; reload clears it so that downJson must produce a fresh value.
 */
package com.norletor.pretouch;

import android.util.Base64;

import com.norletor.pretouch.b1.AiDelObjectBean;
import com.norletor.pretouch.net.NetIpHolder;
import com.norletor.pretouch.utils.AiDelObjectUtils;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norletor.pretouch.ServerReplacement.waitFor;

/** What the app's start (BaseApp.onCreate) reads from the servers. */
@RunWith(RobolectricTestRunner.class)
public class StartThroughServerTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    /** The remote config is read and applied: the account and upload addresses and MainConfig. */
    @Test
    public void startAppliesTheRemoteConfig() throws Exception {
        // Clearing both values lets the wait tell when the config fetched at application start has
        // been applied, instead of seeing values left over from before.
        NetIpHolder.netIp = null;
        Constants.UPLOAD_BASE_URI = null;
        waitFor(() -> Constants.UPLOAD_BASE_URI != null);
        assertEquals("https://account.example/", NetIpHolder.netIp);
        assertEquals("https://upload-host.example/", Constants.UPLOAD_BASE_URI);
        assertEquals(0, BaseApp.getWinProbability());
    }

    /** The AI-object config (read at start) is downloaded and kept; with the server down the kept copy, then the bundled file. */
    @Test
    public void aiObjectConfigIsKeptForWhenTheServerIsDown() throws Exception {
        // The cached copy lives in CATCH_JSON under the md5 of this key; the test reads it and
        // later deletes it by the same name.
        String kept = OtherUtils.md5("AiDelObjectJson");
        assertEquals("https://upload-host.example/", reload().getBaseUri());
        waitFor(() -> !FileUtils.readFile(Constants.CATCH_JSON, kept).isEmpty());
        // The cached copy is stored Base64-encoded, so it is decoded before looking for the path
        // fragment.
        assertTrue(new String(Base64.decode(FileUtils.readFile(Constants.CATCH_JSON, kept), Base64.DEFAULT)).contains("aidelobject/"));
        // With the server down, the same address still comes back, so it must come from the cached
        // file; deleting that file leaves only the bundled fallback.
        ServerReplacement.stop();
        try {
            assertEquals("https://upload-host.example/", reload().getBaseUri());
            assertTrue(new File(Constants.CATCH_JSON, kept).delete());
            assertEquals("https://retouch-assets.example/", reload().getBaseUri());
        } finally {
            ServerReplacement.start();
        }
    }

    /**
     * The static bean is cleared first, so the wait below can only see the result of this downJson
     * call.
     */
    private static AiDelObjectBean reload() throws Exception {
        Field field = AiDelObjectUtils.class.getDeclaredField("bean");
        field.setAccessible(true);
        field.set(null, null);
        AiDelObjectUtils.downJson();
        waitFor(() -> bean() != null);
        return bean();
    }

    private static AiDelObjectBean bean() throws Exception {
        Field field = AiDelObjectUtils.class.getDeclaredField("bean");
        field.setAccessible(true);
        return (AiDelObjectBean) field.get(null);
    }
}
