/*
 * Handles a tap on the fanpage row of the menu dialog. It runs the builder's fanpage listener as
 * the positive button and marks the menu as shown. It then either submits a naverCafe event or
 * opens the fanpage URL with the current channel appended. Finally it asks MLMUSDK to update the
 * floating menu's visibility.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLUserExtraData;

final class DialogFanpageClickListener implements View.OnClickListener {
   final MultipleMenuDialog.Builder builder;

   DialogFanpageClickListener(MultipleMenuDialog.Builder builder) {
      this.builder = builder;
   }

   public final void onClick(View v) {
      builder.fanpageLayout.setClickable(true);
      // The listener runs first, as the positive button.
      builder.fanpageListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
      builder.menuShown = true;

      // When the SDK params hold Cafe_ClientId, this row reports an event instead of opening a
      // link, and no URL is opened.
      if ((MultipleMenuDialog.Builder.params != null && MultipleMenuDialog.Builder.params.contains("Cafe_ClientId"))) {
         MLUserExtraData extraData = new MLUserExtraData();
         extraData.setParam("eventName", "naverCafe");
         MelreDorUser.getInstance().submitExtraData(extraData);
      }
      else {
         builder.fanpageUrl = (builder.fanpageUrl + MLSDK.getInstance().getCurrChannel());
         // Only URLs starting with http: or https are opened. Anything else opens nothing, but the
         // visibility update below still runs.
         if ((builder.fanpageUrl.startsWith("http:")) || (builder.fanpageUrl.startsWith("https"))) {
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.fanpageUrl)));
         }

      }

      MLMUSDK.getInstance().setMenuViewVis();
   }
}
