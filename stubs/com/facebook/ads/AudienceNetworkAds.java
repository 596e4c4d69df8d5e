/* Stand-in for the Audience Network SDK, which no registry serves: nothing is ever loaded, every load reports no fill. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
