package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls setFlagAndFinishAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootCheckCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootCheckCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.setFlagAndFinishAction();
      return null;
   }
}
