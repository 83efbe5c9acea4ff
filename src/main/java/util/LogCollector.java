/*
 * Collects this process's buffered logcat output as a list of lines, for running as a Callable on
 * a worker thread.
 */
package util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads this process's lines of the device log (logcat). */
public final class LogCollector implements Callable<List<String>> {
    @Override
    public List<String> call() throws Exception {
        // The -d flag makes logcat print its buffer and exit, so the read loop below ends at end
        // of stream instead of waiting for new lines.
        java.lang.Process logcat = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time", "--pid=" + Process.myPid()});
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(logcat.getInputStream(), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.add(line);
            }
        }
        return lines;
    }
}
