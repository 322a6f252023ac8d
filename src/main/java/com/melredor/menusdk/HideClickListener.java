/*
 * The hide button of MultipleMenuActivity: it marks the menu as not shown, asks MLMUSDK to refresh
 * the floating menu's visibility, then closes the activity.
 */
package com.melredor.menusdk;

import android.util.Log;
import android.view.View;

final class HideClickListener implements View.OnClickListener {
   final MultipleMenuActivity activity;

   HideClickListener(MultipleMenuActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      activity.menuShown = false;
      Log.e(activity.logTag, "ll_hide");
      MLMUSDK.getInstance().setMenuViewVis();
      activity.finish();
   }
}
