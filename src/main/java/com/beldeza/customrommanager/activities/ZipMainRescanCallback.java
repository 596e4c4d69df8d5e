/*
 * A single shared stateless instance that, when invoked as a Kotlin function, calls
 * ZipMainActivity's static requestRescan and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class ZipMainRescanCallback implements Function0<Object> {
   public static final ZipMainRescanCallback INSTANCE = new ZipMainRescanCallback();

   private ZipMainRescanCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.requestRescan();
      return null;
   }
}
