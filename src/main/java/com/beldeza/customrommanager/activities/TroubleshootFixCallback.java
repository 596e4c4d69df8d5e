package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openFileScanConfigure on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootFixCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootFixCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openFileScanConfigure();
      return null;
   }
}
