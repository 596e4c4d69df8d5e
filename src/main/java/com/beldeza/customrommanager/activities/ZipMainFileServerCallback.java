/*
 * A single shared stateless instance that, when invoked as a Kotlin function, calls
 * ZipMainActivity's static startFileServer and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class ZipMainFileServerCallback implements Function0<Object> {
   public static final ZipMainFileServerCallback INSTANCE = new ZipMainFileServerCallback();

   private ZipMainFileServerCallback() {
   }

   @Override
   public final Object invoke() {
      ZipMainActivity.startFileServer();
      return null;
   }
}
