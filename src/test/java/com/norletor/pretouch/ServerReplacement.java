package com.norletor.pretouch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the server replacement for the tests that go through it, the way the README's start
 * command does (stubs/server/start.sh), and ends it when the test JVM exits if it started it here.
 * The JVM reaches it by surefire's argLine (hosts file and trust store under target/server/).
 */
public final class ServerReplacement {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        Process start = new ProcessBuilder("bash", "stubs/server/start.sh").redirectErrorStream(true).start();
        String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (start.waitFor() != 0) throw new IllegalStateException("server replacement did not start:\n" + out);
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

    /** The last verification code the server sent to this mobile or email. */
    public static String sentCode(String to) throws Exception {
        return Files.readString(new File("target/server/data/outbox", to).toPath()).trim();
    }
}
