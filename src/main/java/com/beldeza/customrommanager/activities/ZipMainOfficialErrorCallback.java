/*
 * Binds a ZipMainActivity and an index fixed at construction, so invoking this Kotlin function
 * calls onOfficialError with that index and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class ZipMainOfficialErrorCallback implements Function0<Object> {
   public final ZipMainActivity activity;
   public final int index;

   public ZipMainOfficialErrorCallback(ZipMainActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      activity.onOfficialError(index);
      return null;
   }
}
