package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openSecondFacebookPostAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootRepairCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootRepairCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openSecondFacebookPostAction();
      return null;
   }
}
