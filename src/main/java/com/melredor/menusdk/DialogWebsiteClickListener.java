/*
 * Handles the website row of the menu dialog. After the website listener runs and the menu is
 * marked shown, a channel prefix of 61017 sends the user to the fanpage URL instead. Any other
 * case opens the website URL, including a 61017 fanpage URL that fails the scheme check. Both URLs
 * get the current channel appended and open only when they start with http: or https.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.melredor.sdk.MLSDK;

final class DialogWebsiteClickListener implements View.OnClickListener {
   final MultipleMenuDialog.Builder builder;

   DialogWebsiteClickListener(MultipleMenuDialog.Builder builder) {
      this.builder = builder;
   }

   /**
    * The caller's listener runs first, as the positive button, before any URL opens. This
    * handler does not dismiss the dialog.
    */
   public final void onClick(View v) {
      builder.websiteLayout.setClickable(true);
      builder.websiteListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
      builder.menuShown = true;

      // A null prefix skips straight to the website path.
      if (builder.channelPrefix != null && builder.channelPrefix.equals("61017")) {
         Log.d(builder.logTag, "fb");
         builder.fanpageUrl = (builder.fanpageUrl + MLSDK.getInstance().getCurrChannel());
         if ((builder.fanpageUrl.startsWith("http:")) || (builder.fanpageUrl.startsWith("https"))) {
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.fanpageUrl)));
      
            MLMUSDK.getInstance().setMenuViewVis();
            // The early return keeps the website URL from also opening after the fanpage one has
            // been launched.
            return;
         }
      }
      builder.websiteUrl = (builder.websiteUrl + MLSDK.getInstance().getCurrChannel());
      if ((builder.websiteUrl.startsWith("http:")) || (builder.websiteUrl.startsWith("https"))) {
         builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.websiteUrl)));
      }
      MLMUSDK.getInstance().setMenuViewVis();
   }
}
