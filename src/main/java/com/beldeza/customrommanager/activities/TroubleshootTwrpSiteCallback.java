/*
 * Adapts TroubleshootActivity to a no-argument Kotlin function, so invoking it runs
 * openTwrpSiteAction on that activity and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class TroubleshootTwrpSiteCallback implements Function0<Object> {
   public final TroubleshootActivity activity;

   public TroubleshootTwrpSiteCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openTwrpSiteAction();
      return null;
   }
}
