package com.beldeza.customrommanager.activities;

import g.p.c.a_2;

/**
 * Holds no state, so one shared INSTANCE serves every caller; invoke returns null.
 */
public final class ZipMainLaunchCallback implements a_2 {
   public static final ZipMainLaunchCallback INSTANCE = new ZipMainLaunchCallback();

   private ZipMainLaunchCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.access$launchZipRunner();
      return null;
   }
}
