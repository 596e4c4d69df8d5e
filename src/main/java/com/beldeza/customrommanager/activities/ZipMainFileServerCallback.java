package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

/**
 * Holds no state, so one shared INSTANCE serves every caller; invoke returns null.
 */
public final class ZipMainLaunchCallback implements Function0<Object> {
   public static final ZipMainLaunchCallback INSTANCE = new ZipMainLaunchCallback();

   private ZipMainLaunchCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.launchZipRunner();
      return null;
   }
}
