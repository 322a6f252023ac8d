/*
 * Handles the hide row of the menu dialog: it runs the builder's hide listener as the positive
 * button, records the menu as not shown, and asks MLMUSDK to refresh the floating menu's
 * visibility.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

final class DialogHideClickListener implements View.OnClickListener {
   final MultipleMenuDialog.Builder builder;

   DialogHideClickListener(MultipleMenuDialog.Builder builder) {
      this.builder = builder;
   }

   public final void onClick(View arg0) {
      builder.hideLayout.setClickable(true);
      builder.hideListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
      builder.menuShown = false;
      Log.d(builder.logTag, "ll_hide2");
      MLMUSDK.getInstance().setMenuViewVis();
   }
}
