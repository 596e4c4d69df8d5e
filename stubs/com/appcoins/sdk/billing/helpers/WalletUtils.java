/* Stand-in for the AppCoins billing SDK, which no registry serves: it only keeps the context it is given. */
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
