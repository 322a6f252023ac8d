package com.melredor.sdk.utils;

import android.view.ViewTreeObserver;

// Forwards global layout changes to the edit box helper.
final class GlobalLayoutForwarder implements ViewTreeObserver.OnGlobalLayoutListener {
   final JSEditBoxUtils utils;

   GlobalLayoutForwarder(JSEditBoxUtils utils) {
      this.utils = utils;
   }

   @Override
   public final void onGlobalLayout() {
      // Each layout pass goes to the static handler with the helper given at construction.
      JSEditBoxUtils.handleGlobalLayout(this.utils);
   }
}
