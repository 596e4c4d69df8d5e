/* Plain stand-in for the Audience Network SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Every load in these stubs ends here, with NO_FILL posted to the main looper.
     */
    static void report(Ad ad, AdListener listener) {
        if (listener != null)
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError(ad, NO_FILL));
    }
}
