package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openTwrpAppAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootRefreshCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootRefreshCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openTwrpAppAction();
      return null;
   }
}
