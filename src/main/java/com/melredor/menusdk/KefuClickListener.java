/*
 * The kefu button of MultipleMenuActivity: it marks the menu as not shown, starts KFActivity with
 * a "kf" extra set to "kf", and finishes the menu activity. Unlike the other buttons, it does not
 * call setMenuViewVis.
 */
package com.melredor.menusdk;

import android.content.Intent;
import android.view.View;

final class KefuClickListener implements View.OnClickListener {
   final MultipleMenuActivity activity;

   KefuClickListener(MultipleMenuActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      activity.menuShown = false;
      Intent intent = new Intent(activity, KFActivity.class);
      intent.putExtra("kf", "kf");
      activity.startActivity(intent);
      activity.finish();
   }
}
