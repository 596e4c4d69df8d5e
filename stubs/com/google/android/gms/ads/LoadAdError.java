/* Plain stand-in for the AdMob SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static void reportNoFill(Runnable report) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(report);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
