/*
 * The activity's fanpage button. A tap marks the menu shown, then either submits a naverCafe
 * extra-data event when the SDK params hold Cafe_ClientId, or opens fanpageUrl plus the current
 * channel when it starts with http: or https. It then refreshes the floating menu's visibility and
 * closes MultipleMenuActivity.
 */
package com.melredor.menusdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLUserExtraData;

final class FanpageClickListener implements View.OnClickListener {
   final MultipleMenuActivity activity;

   FanpageClickListener(MultipleMenuActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      activity.menuShown = true;

      if ((activity.mlsdkParams != null && activity.mlsdkParams.contains("Cafe_ClientId"))) {
         MLUserExtraData extraData = new MLUserExtraData();
         extraData.setParam("eventName", "naverCafe");
         MelreDorUser.getInstance().submitExtraData(extraData);
      }
      else {
         activity.fanpageUrl = (activity.fanpageUrl + MLSDK.getInstance().getCurrChannel());
         if ((activity.fanpageUrl.startsWith("http:")) || (activity.fanpageUrl.startsWith("https")))
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.fanpageUrl)));

      }

      MLMUSDK.getInstance().setMenuViewVis();
      activity.finish();
   }
}
