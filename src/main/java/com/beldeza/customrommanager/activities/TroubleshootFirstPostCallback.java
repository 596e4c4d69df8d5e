package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

/**
 * Calls openFirstFacebookPostAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootCleanCallback implements Function0<Object> {
   public final TroubleshootActivity activity;

   public TroubleshootCleanCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openFirstFacebookPostAction();
      return null;
   }
}
