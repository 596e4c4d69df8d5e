package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

/**
 * Holds no state, so one shared INSTANCE serves every caller; invoke returns null.
 */
public final class ZipMainResetCallback implements Function0<Object> {
   public static final ZipMainResetCallback INSTANCE = new ZipMainResetCallback();

   private ZipMainResetCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.openPathSelectorThroughCheck();
      return null;
   }
}
