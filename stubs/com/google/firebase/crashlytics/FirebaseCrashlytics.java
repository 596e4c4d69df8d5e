/* Stand-in for Firebase Crashlytics, whose served artifacts need dependencies that no registry here serves: messages go to Logcat. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        // Logcat only; Crashlytics adds it to crash reports.
        Log.i("Crashlytics", message);
    }
}
