package com.melredor.menusdk;

import android.content.DialogInterface;
import android.view.View;

import com.melredor.sdk.MLSDK;

final class DialogKefuClickListener implements View.OnClickListener {
   final MultipleMenuDialog.Builder builder;

   DialogKefuClickListener(MultipleMenuDialog.Builder builder) {
      this.builder = builder;
   }

   /**
    * Calls the listener as the positive button, then opens a KFDiaLog built on the SDK
    * context. This dialog is not dismissed.
    */
   public final void onClick(View v) {
      builder.menuShown = false;
      builder.kefuLayout.setClickable(true);
      builder.menuClickListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
      KFDiaLog.Builder kfBuilder = new KFDiaLog.Builder(MLSDK.getInstance().getContext());
      kfBuilder.setPositiveButton(new KefuDialogConfirmListener(this));
      kfBuilder.createCommon().show();
   }
}
