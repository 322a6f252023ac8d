/*
 * The activity's website button. A tap marks the menu shown and, for channel prefix 61017, opens
 * fanpageUrl plus the current channel. Otherwise, or when that URL fails the scheme check, it
 * opens websiteUrl plus the channel. Only URLs starting with http: or https are opened, and each
 * path refreshes the floating menu's visibility and finishes the activity.
 */
package com.melredor.menusdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.melredor.sdk.MLSDK;

final class WebsiteClickListener implements View.OnClickListener {
   final MultipleMenuActivity activity;

   WebsiteClickListener(MultipleMenuActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      activity.menuShown = true;

      // channelPrefix is null for channels of five characters or fewer, so those always take the
      // website path.
      if (activity.channelPrefix != null && activity.channelPrefix.equals("61017")) {

         Log.d(activity.logTag, "fb");
         activity.fanpageUrl = (activity.fanpageUrl + MLSDK.getInstance().getCurrChannel());
         if ((activity.fanpageUrl.startsWith("http:")) || (activity.fanpageUrl.startsWith("https"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.fanpageUrl)));
            MLMUSDK.getInstance().setMenuViewVis();
            activity.finish();
            // Returning here keeps the website URL from opening as well.
            return;
         }
      }

      activity.websiteUrl = (activity.websiteUrl + MLSDK.getInstance().getCurrChannel());

      if ((activity.websiteUrl.startsWith("http:")) || (activity.websiteUrl.startsWith("https"))) {
         activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.websiteUrl)));
      }

      MLMUSDK.getInstance().setMenuViewVis();
      activity.finish();
   }
}
