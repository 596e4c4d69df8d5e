/*
 * Adapts TroubleshootActivity to a no-argument Kotlin function, so invoking it runs
 * openThirdFacebookPostAction on that activity and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class TroubleshootThirdPostCallback implements Function0<Object> {
   public final TroubleshootActivity activity;

   public TroubleshootThirdPostCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openThirdFacebookPostAction();
      return null;
   }
}
