package com.melredor.menusdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;

final class AddViewRunnable implements Runnable {
   final MLMUSDK mlmusdk;

   final FrameLayout layout;

   final FrameLayout.LayoutParams params;

   AddViewRunnable(MLMUSDK mlmusdk, FrameLayout layout,
         FrameLayout.LayoutParams params) {
      this.mlmusdk = mlmusdk;
      this.layout = layout;
      this.params = params;
   }

   public final void run() {
      // Detach the menu view from any previous parent before adding it to the layout
      if (mlmusdk.menuView.getParent() != null)
         ((ViewGroup) mlmusdk.menuView.getParent()).removeView(mlmusdk.menuView);
      // A view can have only one parent, and addView throws IllegalStateException if the view is
      // still attached elsewhere.
      layout.addView(mlmusdk.menuView, params);
   }
}
