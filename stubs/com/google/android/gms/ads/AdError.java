/* Plain stand-in for the AdMob SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
