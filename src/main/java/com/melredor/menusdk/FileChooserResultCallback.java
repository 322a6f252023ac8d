package com.melredor.menusdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melredor.sdk.MLActivityCallbackAdapter;

/**
 * Passes a file chooser result back to the pending WebView upload callback held by the KFDiaLog
 * builder.
 */
final class FileChooserResultCallback extends MLActivityCallbackAdapter {
   final KFDiaLog.Builder builder;

   FileChooserResultCallback(KFDiaLog.Builder builder) {
      this.builder = builder;
   }

   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.d("KFActivity", "onActivityResult==================" + requestCode);
      // Only the file chooser request is handled, and only while an upload callback is pending.
      if (requestCode == KFDiaLog.Builder.FILE_CHOOSER_REQUEST) {
         if ((builder.uploadMessage == null) && (builder.uploadMessageAboveL == null)) {
            return;
         }
         Uri uriResult = null;
         // A cancelled pick or missing data delivers null, so the page is still answered.
         if ((data != null) && (resultCode == Activity.RESULT_OK)) {
            uriResult = data.getData();
         }
         // The multi-Uri callback takes priority, and the builder handles it.
         if (builder.uploadMessageAboveL != null) {
        	 builder.onActivityResultAboveL(requestCode, resultCode, data);
            return;
         } else if (builder.uploadMessage != null) {
            builder.uploadMessage.onReceiveValue(uriResult);
            // Cleared so that a later result cannot answer the same callback twice.
            builder.uploadMessage = null;
         }

      }
   }
}
