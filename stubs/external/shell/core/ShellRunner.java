/*
 * Stand-in for the root shell library, which no registry serves: runs the commands through this
 * machine's /bin/sh, one at a time or through an interactive shell whose results come back on the
 * caller's thread. A root shell is one whose user id is 0.
 */
package external.shell.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellRunner {
    static List<String> sh(String command) {
        return sh(command, true, null);
    }

    private static List<String> sh(String command, boolean withStderr, int[] exitCode) {
        List<String> lines = new ArrayList<>();
        try {
            ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(withStderr);
            if (!withStderr)
                builder.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = builder.start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; )
                    lines.add(line);
            }
            int exit = process.waitFor();
            if (exitCode != null)
                exitCode[0] = exit;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return lines;
    }

    public static class Plain {
        public static List<String> run(String command) {
            return sh(command);
        }
    }

    public static class Root {
        public static List<String> run(String command) {
            // Never switches user, so this runs only when this process is already root, unlike the
            // library's root shell.
            return isAvailable() ? sh(command) : null;
        }

        private static Boolean available;

        /**
         * This process's user id does not change, so it is asked once.
         */
        public static synchronized boolean isAvailable() {
            if (available == null) {
                List<String> id = sh("id -u");
                available = id != null && id.contains("0");
            }
            return available;
        }
    }

    public interface OnCommandResultListener {
        void onCommandResult(int commandCode, int exitCode, List<String> output);
    }

    /**
     * Builds an interactive shell, root or plain.
     */
    public static class Builder {
        private boolean wantStderr;
        private boolean root;

        public Builder setWantStderr(boolean wantStderr) {
            this.wantStderr = wantStderr;
            return this;
        }

        public Builder useRoot() {
            root = true;
            return this;
        }

        public Builder usePlain() {
            root = false;
            return this;
        }

        /**
         * Opens the shell; the listener hears whether it opened (exit code 0) or not.
         */
        public Interactive open(OnCommandResultListener listener) {
            Interactive shell = new Interactive(wantStderr);
            // Starts no shell; the exit code only reports whether root is available.
            int exitCode = root && !Root.isAvailable() ? -1 : 0;
            shell.handler.post(() -> listener.onCommandResult(0, exitCode, new ArrayList<>()));
            return shell;
        }
    }

    public static class Interactive {
        private final boolean wantStderr;
        private final android.os.Handler handler;

        Interactive(boolean wantStderr) {
            this.wantStderr = wantStderr;
            android.os.Looper looper = android.os.Looper.myLooper();
            handler = new android.os.Handler(looper != null ? looper : android.os.Looper.getMainLooper());
        }

        /**
         * Runs the commands in one shell off the caller's thread, and gives their output to the
         * listener on it.
         */
        public Interactive addCommand(String[] commands, int commandCode, OnCommandResultListener listener) {
            // A fresh /bin/sh per call on its own thread, so state doesn't carry over and results
            // may come back out of order, unlike one interactive shell.
            new Thread(() -> {
                int[] exitCode = {-1};
                List<String> output = sh(String.join("\n", commands), wantStderr, exitCode);
                handler.post(() -> listener.onCommandResult(commandCode, exitCode[0], output));
            }).start();
            return this;
        }
    }
}
