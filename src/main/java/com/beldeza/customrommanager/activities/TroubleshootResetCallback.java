package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openThirdFacebookPostAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootResetCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootResetCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openThirdFacebookPostAction();
      return null;
   }
}
