/*
 * Binds a ZipMainActivity and an index fixed at construction, so invoking this Kotlin function
 * calls onOfficialRequest with that index and returns null.
 */
package com.beldeza.customrommanager.activities;

import kotlin.jvm.functions.Function0;

public final class ZipMainOfficialRequestCallback implements Function0<Object> {
   public final ZipMainActivity activity;
   public final int index;

   public ZipMainOfficialRequestCallback(ZipMainActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      activity.onOfficialRequest(index);
      return null;
   }
}
