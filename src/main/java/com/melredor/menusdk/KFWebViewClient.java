/*
 * Drives page loading in the KFDiaLog WebView and keeps the builder's page state: lastUrl,
 * pageFinished and the error page. onPageFinished sets pageFinished, hides the error page and
 * records the URL. onPageStarted reports a new page only when the previous load had finished, then
 * clears the flag. A load error shows the error page.
 */
package com.melredor.menusdk;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class KFWebViewClient extends WebViewClient {
   final KFDiaLog.Builder builder;

   KFWebViewClient(KFDiaLog.Builder builder) {
      this.builder = builder;
   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.d(builder.logTag, "shouldOverrideUrlLoading ========== " + url);
      // A link to the URL that last finished loading is ignored. Every other link loads in this
      // same WebView, and returning true keeps the system from handling it.
      if (!url.equals(builder.lastUrl)) {
         view.loadUrl(url);
      } else {
         Log.d(builder.logTag, "shouldOverrideUrlLoading same========== " + url);
      }
      return true;
   }

   @Deprecated
   public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      builder.showErrorPage(webView);
   }

   public final void onPageFinished(WebView view, String url) {
      Log.d(builder.logTag, "onPageFinished ========== ");
      super.onPageFinished(view, url);
      builder.pageFinished = true;
      builder.hideErrorPage(view);
      builder.lastUrl = url;
   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Because of the flag check, a start that comes while a load is still unfinished does not
      // count as a new page.
      if (builder.pageFinished)
    	  builder.onNewPageStarted();
      builder.pageFinished = false;
      super.onPageStarted(view, url, favicon);
      Log.d(builder.logTag, "onPageStarted ========== ");
   }
}
