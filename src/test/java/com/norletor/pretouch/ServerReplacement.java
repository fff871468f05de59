/*
 * Drives an external start script so tests can reach a live backend, and helps tests wait on
 * replies that arrive asynchronously. start launches the script at most once per JVM, guarded by
 * the static started flag. It registers a shutdown hook to stop the server only when the script
 * reports that this call launched it. stop clears the flag so the next start runs the script
 * again. signIn uses the app's own RequestHelper calls in order: request a code, wait for the
 * server to write it to a per-recipient outbox file, register with that code, log in, then store
 * the token and member id.
 */
package com.norletor.pretouch;

import android.os.Looper;

import com.norletor.pretouch.m1.BaseModel;
import com.norletor.pretouch.m1.LoginModel;
import com.norletor.pretouch.m1.RegisterModel;
import com.norletor.pretouch.net.BaseObserver;
import com.norletor.pretouch.net.RequestHelper;
import com.norletor.pretouch.utils.MMKVUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement for the tests that go through it, the way the README's start
 * command does (stubs/server/start.sh), and ends it when the test JVM exits if it started it here.
 * The JVM reaches it by surefire's argLine (hosts file and trust store under target/server/).
 */
public final class ServerReplacement {
    public static final File DATA = new File("target/server/data");
    private static final File OUTBOX = new File(DATA, "outbox");
    private static boolean started;

    public static synchronized void start() throws Exception {
        // Later calls from other test classes do nothing while the flag is set; synchronized keeps
        // two callers from launching the script twice.
        if (started) return;
        Process start = new ProcessBuilder("bash", "stubs/server/start.sh").redirectErrorStream(true).start();
        // Reading all output before waitFor drains the merged output pipe, so a chatty script
        // cannot stall on a full pipe; the text is also kept for the failure message.
        String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (start.waitFor() != 0) throw new IllegalStateException("server replacement did not start:\n" + out);
        // Only output beginning with "started" means this call launched the server; otherwise it
        // was already up and is left running at exit.
        if (out.startsWith("started")) {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    new ProcessBuilder("bash", "stubs/server/start.sh", "stop").start().waitFor();
                } catch (Exception ignored) {
                }
            }));
        }
        started = true;
    }

    /** Ends the server, for a test of what the app does while it is down; start() starts it again. */
    public static synchronized void stop() throws Exception {
        // Stops whatever server is running, even one this class did not launch; clearing the flag
        // makes the next start run the script again.
        new ProcessBuilder("bash", "stubs/server/start.sh", "stop").start().waitFor();
        started = false;
    }

    /** Runs the main thread's tasks until the app's replies are in (at most ten seconds). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of a 50 ms sleep plus a main-looper idle give the ten seconds; the
        // condition is checked first, so one that already holds returns at once.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a timeout into an assertion failure instead of returning quietly.
        assertTrue("no reply in time", done.call());
    }

    /** A new account, registered and signed in through the account API as the sign-in screen does; returns its mobile. */
    public static String signIn() throws Exception {
        String phone = newPhone();
        LoginModel[] login = new LoginModel[1];
        // The reply itself is ignored; the code becomes visible only through the outbox file the
        // server writes under the phone number's name.
        RequestHelper.sendVerification(phone, "5", new Reply<>(null));
        waitFor(() -> new File(OUTBOX, phone).exists());
        // Login is sent from the register callback, so it runs only after registration succeeded;
        // the one-element array lets the lambda hand the model back out.
        RequestHelper.register(phone, "pw", sentCode(phone), new Reply<RegisterModel>(registered ->
                RequestHelper.localLogin(phone, "pw", new Reply<LoginModel>(model -> login[0] = model))));
        waitFor(() -> login[0] != null);
        MMKVUtils.setToken(login[0].data.token);
        MMKVUtils.setMemberId(login[0].data.memberId);
        return phone;
    }

    /** A mobile number no earlier run has used. */
    public static String newPhone() {
        // The nanosecond clock modulo 10^9 is zero-padded to nine digits after 13, giving 11
        // digits; for example nanoTime 12345678901234 gives 13678901234.
        return String.format("13%09d", System.nanoTime() % 1_000_000_000L);
    }

    /**
     * Lets callers pass only a success callback; with a null callback the reply is simply dropped.
     */
    private static class Reply<T extends BaseModel> extends BaseObserver<T> {
        private final Consumer<T> then;

        Reply(Consumer<T> then) {
            this.then = then;
        }

        @Override
        public void onSuccess(T model) {
            if (then != null) then.accept(model);
        }
    }

    /** The last verification code the server sent to this mobile or email. */
    public static String sentCode(String to) throws Exception {
        // Throws if the server has not yet written a file for this recipient; trim drops any
        // trailing newline.
        return Files.readString(new File(OUTBOX, to).toPath()).trim();
    }
}
