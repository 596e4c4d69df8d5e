package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openFirstFacebookPostAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootCleanCallback implements a_2 {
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
