package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Holds no state, so one shared INSTANCE serves every caller; invoke returns null.
 */
public final class ZipMainResetCallback implements a_2 {
   public static final ZipMainResetCallback INSTANCE = new ZipMainResetCallback();

   private ZipMainResetCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.access$openPathSelectorThroughCheck();
      return null;
   }
}
