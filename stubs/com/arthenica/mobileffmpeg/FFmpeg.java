/*
 * Replacement for mobile-ffmpeg (com.arthenica.mobileffmpeg), which the registry does not serve and
 * whose native library is Android's: it runs Debian's ffmpeg program (/usr/bin/ffmpeg) with the same
 * arguments. Every line ffmpeg prints goes to Config's log callback, each progress line
 * (frame=... time=...) also to its statistics callback. Return codes: 0 success, 255 cancelled,
 * otherwise ffmpeg's own exit code (1 if it cannot be started). Only the members this app calls.
 */
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike mobile-ffmpeg, which runs ffmpeg inside the app's own process through its native library,
 * each execution here starts /usr/bin/ffmpeg as a separate program, with its input read from
 * /dev/null.
 */
public class FFmpeg {

    private static final String PROGRAM = "/usr/bin/ffmpeg";
    private static final int RETURN_CODE_CANCEL = 255;

    private static final AtomicLong NEXT_ID = new AtomicLong(3000);
    private static final Map<Long, Process> RUNNING = new ConcurrentHashMap<>();
    private static final Set<Long> CANCELLED = ConcurrentHashMap.newKeySet();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs ffmpeg and waits for it; returns its return code. */
    public static int execute(String[] arguments) {
        return run(NEXT_ID.incrementAndGet(), arguments);
    }

    /** Runs ffmpeg on another thread; the callback gets the id returned here and the return code. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = NEXT_ID.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.apply(executionId, FFmpeg.run(executionId, arguments));
            }
        });
        return executionId;
    }

    /** Stops every running execution; each returns 255. */
    public static void cancel() {
        for (Map.Entry<Long, Process> running : RUNNING.entrySet()) {
            CANCELLED.add(running.getKey());
            running.getValue().destroy();
        }
    }

    private static int run(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            // Standard error is merged into standard output, so both streams reach the log
            // callback in the order they are read; a carriage return ends a line just as a newline
            // does.
            process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        } catch (IOException e) {
            log(executionId, e.toString());
            return 1;
        }
        RUNNING.put(executionId, process);
        try (Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        log(executionId, line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                log(executionId, line.toString());
            }
            int returnCode = process.waitFor();
            return CANCELLED.remove(executionId) ? RETURN_CODE_CANCEL : returnCode;
        } catch (IOException | InterruptedException e) {
            process.destroy();
            return CANCELLED.remove(executionId) ? RETURN_CODE_CANCEL : 1;
        } finally {
            RUNNING.remove(executionId);
        }
    }

    private static void log(long executionId, String text) {
        LogCallback logCallback = Config.logCallback;
        if (logCallback != null) {
            logCallback.apply(new LogMessage(executionId, text));
        }
        StatisticsCallback statisticsCallback = Config.statisticsCallback;
        if (statisticsCallback != null) {
            Statistics statistics = Statistics.parse(text);
            if (statistics != null) {
                statisticsCallback.apply(statistics);
            }
        }
    }
}
