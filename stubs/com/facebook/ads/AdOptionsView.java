/* Plain stand-in for the Audience Network SDK, an ad service: nothing is ever loaded, every load reports no fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    /**
     * Empty, unlike the SDK's AdChoices view.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
