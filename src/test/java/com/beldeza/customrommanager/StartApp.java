/*
 * Walks the app as a user would and reports the screen it ends on. follow() keeps the parents map
 * from each started activity to the one that started it. When an activity finishes, follow()
 * closes it, hands its result back and returns control to the parent. start() calls follow() after
 * the launch and after every press, and grants a pending permission request once. It then waits
 * briefly for a dialog, then prints and draws whichever window is on top.
 */
package com.beldeza.customrommanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import repo.server.FileRepoServer;

/**
 * Not a test: the README's start command. Serves stubs/repo/files with the file repository
 * stand-in, opens the app from its launcher activity on a fresh install, follows the activities it
 * starts, presses the views named in -Dpress (resource id names, comma separated, in order),
 * answering a permission request as granted and handing a finished activity's result back, then
 * prints the texts on the screen, or on the dialog over it, and writes a screenshot to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Maps each activity that follow() opened to its starter. An entry is removed when the child
     * finishes, so only activities still open stay here, and only those can be popped.
     */
    private final Map<Activity, Activity> parents = new HashMap<>();
    /**
     * Holds the last permission request already granted. getLastRequestedPermission keeps
     * returning the same request after later presses, so comparing by identity keeps one request
     * from being granted twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** The activity on top once the started ones are open and the finished ones closed. */
    private Activity follow(Activity activity) {
        // Loops until nothing new is started and the top activity is either still running or has
        // no known parent. For instance, the launcher starts the intro (pushed), the intro
        // finishes (popped, with its result handed to the launcher), and the launcher then starts
        // the home (pushed and returned).
        while (true) {
            Activity next = AppDriver.next(activity);
            if (next != null) {
                parents.put(next, activity);
                activity = next;
            } else if (activity.isFinishing() && parents.containsKey(activity)) {
                Activity parent = parents.remove(activity);
                AppDriver.close(activity);
                AppDriver.returnResult(activity, parent);
                activity = parent;
            } else {
                return activity;
            }
        }
    }

    @Test
    public void start() throws Exception {
        HttpsServer repo = FileRepoServer.start(443, new File("target/repo-server.p12"), "changeit".toCharArray(), new File("stubs/repo/files"));
        try {
            Activity activity = follow(AppDriver.launch());
            // An unset property gives an empty string, which split turns into a single empty name;
            // that name, like empty names between commas, is skipped.
            for (String name : System.getProperty("press", "").split(",")) {
                if (name.isEmpty())
                    continue;
                // Names are resolved in the app's own package, so they must be id names from its
                // layouts.
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                activity.findViewById(id).performClick();
                AppDriver.idle();
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    // The system's permission screen: the request is taken and granted.
                    answered = asked;
                    // Takes the started permission screen off the queue, so that the following
                    // follow() does not take it for the next app activity.
                    shadowOf(activity).getNextStartedActivity();
                    // Supplies one grant result per requested permission, all granted, in the
                    // request's order.
                    int[] granted = new int[asked.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                    AppDriver.idle();
                }
                activity = follow(activity);
            }

            // A dialog, such as the sale notice that the home asks the repository for, comes within a moment.
            long until = System.currentTimeMillis() + 3000;
            AppDriver.waitUntil(() -> dialog() != null || System.currentTimeMillis() > until);
            View screen = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            AppDriver.texts(screen, texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + (dialog() != null ? ", with a dialog" : ""));
            texts.forEach(text -> System.out.println("  " + text));

            // draw paints real pixels only because of the class's native graphics mode. The bitmap
            // takes the laid-out window size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            repo.stop(0);
        }
    }

    /**
     * Only a dialog still showing counts, so a dismissed one from an earlier step does not replace
     * the activity's screen.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
