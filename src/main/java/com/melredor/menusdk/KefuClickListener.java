package com.melredor.menusdk;

import android.content.Intent;
import android.view.View;

final class KefuClickListener implements View.OnClickListener {
   final MultipleMenuActivity activity;

   KefuClickListener(MultipleMenuActivity activity) {
      this.activity = activity;
   }

   /**
    * Marks the menu not shown, opens KFActivity with the extra "kf", and closes this screen.
    */
   public final void onClick(View arg0) {
      activity.menuShown = false;
      Intent localIntent = new Intent(activity, KFActivity.class);
      localIntent.putExtra("kf", "kf");
      activity.startActivity(localIntent);
      activity.finish();
   }
}
