/*
 * Makes test inputs and reads test outputs by running the host's ffmpeg and ffprobe binaries
 * through ProcessBuilder, so both must be on the path. clip and tone write media files; probe,
 * duration and gray read measurements from results; execute runs a command through FFmpegProxy and
 * blocks until its end. idleUntil lets tests wait for results posted to the main looper. Every
 * external run must exit with 0, or the test fails with the command in the message.
 */
package com.norletor.pretouch.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Short clips made with ffmpeg for the video editor's tests, and ffprobe readings of the results.
 * The clip: 4 s of 160x120 at 10 fps, black with a 40x30 box at (40,30) fading in from black to
 * white, and a 440 Hz tone.
 */
public final class TestClips {
    /**
     * Must match s=160x120 in clip; gray also uses W as the row length of every file it reads.
     */
    public static final int W = 160, H = 120;

    private TestClips() {
    }

    public static File clip(File dir) throws Exception {
        File out = new File(dir, "clip.mp4");
        // At 10 fps fade=in:0:40 brightens the box over frames 0 to 40, the whole 4 s; -t 4 bounds
        // both endless lavfi sources.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=black:s=160x120:r=10,drawbox=x=40:y=30:w=40:h=30:c=white:t=fill,fade=in:0:40",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "4", "-pix_fmt", "yuv420p", "-c:a", "aac", out.getPath());
        return out;
    }

    /** An audio file with a tone of the given length. */
    public static File tone(File dir, String name, int seconds) throws Exception {
        File out = new File(dir, name);
        // 880 Hz, unlike the clip's 440 Hz tone.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=880", "-t", "" + seconds, out.getPath());
        return out;
    }

    /** ffprobe's value of one entry, e.g. ("format=duration", null) or ("stream=width,height", "v"). */
    public static String probe(File file, String entries, String streams) throws Exception {
        // csv=p=0 prints bare values, comma-separated, one line per stream or section.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0"));
        if (streams != null) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        cmd.add(file.getPath());
        // trim drops the trailing newline, so a single value parses directly.
        return new String(run(cmd.toArray(new String[0])), StandardCharsets.UTF_8).trim();
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration", null));
    }

    /** The grey level (0-255) of one pixel of the frame at the given second. */
    public static int gray(File file, double second, int x, int y) throws Exception {
        // Seeks to the time before decoding one frame as raw gray, one byte per pixel.
        byte[] frame = run("ffmpeg", "-v", "error", "-ss", "" + second, "-i", file.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // Row-major index, so (60, 45) is byte 45 * 160 + 60 = 7260; it holds only for files W
        // pixels wide.
        return frame[y * W + x] & 0xff;
    }

    /** Runs one command through FFmpegProxy, as the editor does, and waits for its end; true on success. */
    public static boolean execute(FFmpegProxy proxy, String[] cmds) throws Exception {
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        proxy.execute(cmds, new FFmpegExecuteResponseHandler() {
            @Override
            public void onSuccess(String message) {
                ok[0] = true;
            }

            @Override
            public void onProgress(String message) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        // Fails the test if the proxy has not finished within 60 s; only onSuccess sets the
        // result.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return ok[0];
    }

    /** Runs the main looper until the condition holds (results posted to the main thread). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 60 s deadline; the final assert fails the test with the condition still false if it
        // runs out.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] run(String... cmd) throws Exception {
        // stderr is discarded so ffmpeg's log cannot fill an unread pipe and block the process.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // stdout is drained fully before waitFor, since a full pipe would stall the process
        // forever.
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // A non-zero exit fails the test with the command in the message.
        assertEquals(Arrays.toString(cmd), 0, p.waitFor());
        return out.toByteArray();
    }
}
