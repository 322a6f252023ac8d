/*
 * Routes file-upload requests from the KFDiaLog WebView to KFDiaLog.Builder. Each openFileChooser
 * overload stores its single-Uri callback in uploadMessage. onShowFileChooser stores the Uri-array
 * callback in uploadMessageAboveL. All of them then start the shared file chooser, and the picked
 * file is delivered later through the builder's activity-result handling.
 */
package com.melredor.menusdk;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class KFWebChromeClient extends WebChromeClient {
   final KFDiaLog.Builder builder;

   KFWebChromeClient(KFDiaLog.Builder builder) {
      this.builder = builder;
   }

   public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	   builder.uploadMessage = uploadMsg;
      KFDiaLog.Builder.startFileChooser();
   }

   public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
	   builder.uploadMessage = uploadMsg;
      KFDiaLog.Builder.startFileChooser();
   }

   public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
	   builder.uploadMessage = uploadMsg;
      KFDiaLog.Builder.startFileChooser();
   }

   public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
      builder.uploadMessageAboveL = uploadMsg;
      KFDiaLog.Builder.startFileChooser();
      // Returning true tells WebView that the request is taken, so the stored callback has to be
      // answered later, with null if nothing was picked.
      return true;
   }
}
