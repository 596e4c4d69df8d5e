/*
 * Stand-in for the root shell library, which no registry serves: runs the commands through this
 * machine's /bin/sh. A root shell is one whose user id is 0.
 */
package external.shell.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellRunner {
    static List<String> sh(String command) {
        List<String> lines = new ArrayList<>();
        try {
            Process process = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; )
                    lines.add(line);
            }
            process.waitFor();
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
            return isAvailable() ? sh(command) : null;
        }

        public static boolean isAvailable() {
            List<String> id = sh("id -u");
            return id != null && id.contains("0");
        }
    }
}
