/*
 * Test helper that runs activities with Robolectric and keeps two maps keyed by activity: the
 * controller that drives each one's lifecycle, and the request code each was started for. open
 * builds and sets up an activity from an explicit intent, next opens what another activity
 * started, close, recreate and returnTo move an activity through its lifecycle, and returnResult
 * delivers a finished activity's result. Each step ends by idling the main looper, so posted work
 * has run before the caller checks views.
 */
package com.beldeza.customrommanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts the launcher activity that the manifest names and opens
 * each activity that the app starts, handing results back to the activity that asked for them.
 */
public class AppDriver {
    /**
     * Filled by next only for activities started for a result; returnResult removes the entry.
     */
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Holds every activity made by open or recreate; close, recreate and returnTo throw
     * NullPointerException for an activity not in it.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public static Activity launch() {
        // A start is a new process: Material's snackbar queue, a static, starts empty too, rather
        // than waiting on a snackbar of an earlier test whose timeout the reset looper dropped.
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Without the field the reset can't happen, so the test fails here.
            throw new AssertionError(e);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            // The intent must name its component; an implicit intent gives null here and throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so it is visible and
            // interactive when returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that {@code from} started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        // Peeked before getNextStartedActivity takes the intent off the started list.
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        Activity child = open(intent);
        // The request code is kept only when the pending for-result request is for this same
        // intent, so a plain start doesn't inherit another's code.
        if (forResult != null && forResult.intent.filterEquals(intent))
            requestCodes.put(child, forResult.requestCode);
        return child;
    }

    /** Closes the activity as the user leaving it does. */
    public static void close(Activity activity) {
        activity.finish();
        // The controller takes the activity through pause, stop and destroy and is dropped, so the
        // activity can't be driven again.
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /** Builds the activity anew from its saved state, as turning the device does. */
    public static Activity recreate(Activity activity) {
        // recreate yields a controller for a new instance and the map is rekeyed, so callers must
        // use the returned activity from then on.
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Brings the activity back to the front, as returning to it from the one above does. */
    public static void returnTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /**
     * Hands the result of the finished {@code child} to {@code parent}, as the system does, if the
     * parent asked for one.
     */
    public static void returnResult(Activity child, Activity parent) {
        ShadowActivity shadowChild = shadowOf(child);
        // Removed, so a second call for the same child delivers nothing; a child not started for a
        // result has no code and the parent gets no callback.
        Integer requestCode = requestCodes.remove(child);
        if (requestCode != null)
            shadowOf(parent).callOnActivityResult(requestCode, shadowChild.getResultCode(), shadowChild.getResultIntent());
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Up to 250 rounds, each moving the main looper's clock 100 ms and sleeping 20 ms for
        // background threads, so the app gets 25 s of its own time and about 5 s of real time.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // The app's own clock moves on too, so its delayed work (a snackbar's turn) comes due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle and check after the loop, so a condition met in the last round still
        // passes.
        idle();
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Chooses the entry with this label in the open single-choice sheet. */
    public static void chooseInSheet(String label) {
        androidx.recyclerview.widget.RecyclerView options =
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.beldeza.customrommanager.free.R.id.recycler_view);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every visible row containing the label is clicked, so two matching rows are both
            // chosen.
            if (texts(options.getChildAt(i)).contains(label))
                options.getChildAt(i).performClick();
        }
        idle();
    }

    /** Every text shown in the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        texts(view, out);
        return out;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under {@code view}, in layout order. */
    public static void texts(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out, so a TextView with no text adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
