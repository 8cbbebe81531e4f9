// Stand-in for mobile-ffmpeg's FFmpeg (not served here): executeAsync hands the caller's arguments to
// Debian's ffmpeg program (apt package ffmpeg) on a background thread and answers on the main looper
// with its exit code as the return code (non-zero when the program cannot be started).
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final String TAG = "FFmpeg";
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static long executeAsync(String[] arguments, final ExecuteCallback callback) {
        final long executionId = NEXT_ID.getAndIncrement();
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            final int returnCode = run(command);
            main.post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    private static int run(List<String> command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                Log.w(TAG, command + " exited with " + exitCode + ": " + output);
            }
            return exitCode;
        } catch (IOException ex) {
            Log.w(TAG, "cannot run " + command + ": " + ex);
            return 1;
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return 1;
        }
    }
}
