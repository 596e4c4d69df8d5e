package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Calls openLanguageSettingsAction on the held TroubleshootActivity; invoke always returns null.
 */
public final class TroubleshootScanCallback implements a_2 {
   public final TroubleshootActivity activity;

   public TroubleshootScanCallback(TroubleshootActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      activity.openLanguageSettingsAction();
      return null;
   }
}
