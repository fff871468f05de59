/*
 * Exercises RetouchNetwork's download and upload helpers through their callbacks. The download
 * test serves a fixed-size file from a local HttpServer and polls, idling the main looper, until
 * the result callback has run. The upload test expects two calls that fail before sending to
 * report through their error callbacks.
 */
package com.norletor.pretouch;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetouchNetworkTest {

    /** A file is fetched from the base address its caller gives, saved, and its progress reported. */
    @Test
    public void downloadsFromEachCallersAddressAndSaves() throws Exception {
        // 40000 zero bytes; only the saved size is checked.
        byte[] content = new byte[40000];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context path matches the relative path passed below, joined to the base address.
        server.createContext("/PhotoRetouch/h/a.jpg", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        try {
            // An earlier client for another host must not be reused.
            RetouchNetwork.getCacheRetrofit("https://config-global.example/", chain -> chain.proceed(chain.request()));
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
            List<Float> progress = new ArrayList<>();
            Boolean[] result = new Boolean[1];
            RetouchNetwork.downloadAndSaveFile(progress::add, ok -> result[0] = ok, Throwable::printStackTrace,
                    "http://localhost:" + server.getAddress().getPort() + "/", "/PhotoRetouch/h/a.jpg", dir.getPath(), "a.jpg");
            // Up to 100 rounds of 50 ms, about 5 s in all; each round runs main-looper tasks so
            // that callbacks posted there are delivered.
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(result[0]);
            assertEquals(content.length, Files.size(new File(dir, "a.jpg").toPath()));
            // Progress is reported in percent, so the final report must be 100.
            assertEquals(100f, progress.get(progress.size() - 1), 0.01f);
        } finally {
            // The server is stopped in finally so a failed assert does not leave the port open.
            server.stop(0);
        }
    }

    /** An upload that fails before its request is sent (no such file, no body parts) reports the failure. */
    @Test
    public void failureBeforeTheRequestReachesTheErrorCallback() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RetouchNetwork.uploadImageFile(progress -> { }, res -> { }, errors::add,
                "/no/such/a.jpg", "https://upload-host.example/", "photo-retouch/files/material/", "h", "PhotoRetouch");
        // A builder with no parts cannot build a body, because OkHttp's
        // MultipartBody.Builder.build throws when it has no parts.
        RetouchNetwork.uploadAiDelObject(new MultipartBody.Builder(), res -> { }, errors::add);
        // Errors are counted only after the main looper has run, one per call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, errors.size());
    }
}
