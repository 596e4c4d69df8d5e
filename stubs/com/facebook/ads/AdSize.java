/* Plain stand-in for the Audience Network SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
