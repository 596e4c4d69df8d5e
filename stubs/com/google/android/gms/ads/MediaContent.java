/* Stand-in for the AdMob SDK, which no registry serves: nothing is ever loaded, every load reports no fill. */
package com.google.android.gms.ads;

public interface MediaContent {
}
