/*
 * Checks the FFmpegProxy lifecycle the editor depends on: loading reports only success, and a
 * running command is seen as running until it is killed. The cancel test starts a long ffmpeg job,
 * waits for its first progress message, kills it, then checks the handler's failure text and that
 * the proxy no longer reports a running command.
 */
package com.norletor.pretouch.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler;
import com.norletor.pretouch.ffmpeg.listener.FFmpegLoadBinaryResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The engine the editor runs its commands through. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegProxyTest {
    /**
     * getInstance gives the proxy for the application, which both tests use.
     */
    private final FFmpegProxy proxy = FFmpegProxy.getInstance(RuntimeEnvironment.getApplication());

    /** Nothing has to be loaded, so the editor hears success only and keeps using ffmpeg. */
    @Test
    public void loadBinaryReportsSuccessOnly() throws Exception {
        final List<String> calls = new ArrayList<>();
        proxy.loadBinary(new FFmpegLoadBinaryResponseHandler() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        });
        assertEquals(Collections.singletonList("success"), calls);
    }

    /** A command counts as running until back kills it; its handler then hears "cancel". */
    @Test
    public void runningCommandIsSeenAndCancelled() throws Exception {
        assertFalse(proxy.isFFmpegCommandRunning());
        final CountDownLatch started = new CountDownLatch(1), finished = new CountDownLatch(1);
        final String[] failure = new String[1];
        // An unbounded sine source cut at 60 s into the null muxer keeps ffmpeg busy long enough
        // to be killed mid-run.
        proxy.execute(new String[]{"-y", "-f", "lavfi", "-i", "sine", "-t", "60", "-f", "null", "-"}, new FFmpegExecuteResponseHandler() {
            @Override
            public void onProgress(String message) {
                started.countDown();
            }

            @Override
            public void onFailure(String message) {
                failure[0] = message;
            }

            @Override
            public void onFinish() {
                finished.countDown();
            }
        });
        // The first progress message proves the command has started before it is checked and
        // killed.
        assertTrue(started.await(30, TimeUnit.SECONDS));
        assertTrue(proxy.isFFmpegCommandRunning());
        proxy.killRunningProcesses();
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        assertEquals("cancel", failure[0]);
        // The handler hears onFinish just before its entry is dropped.
        for (int i = 0; i < 100 && proxy.isFFmpegCommandRunning(); i++) Thread.sleep(10);
        assertFalse(proxy.isFFmpegCommandRunning());
    }
}
