package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openTwrpSiteAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootClearCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootClearCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openTwrpSiteAction();
      return null;
   }
}
