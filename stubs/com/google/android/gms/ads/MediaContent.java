/* Plain stand-in for the AdMob SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.google.android.gms.ads;

/**
 * No members, unlike the SDK's interface.
 */
public interface MediaContent {
}
