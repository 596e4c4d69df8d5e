/* Stand-in for the AppCoins proof-of-attention setup, which no registry serves: there is no wallet here, so it starts nothing. */
package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;

public class InitialSetup {
    public static void startPOA(Application application, Context context) {
    }
}
