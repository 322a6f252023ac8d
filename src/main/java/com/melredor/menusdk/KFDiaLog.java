package com.melredor.menusdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.ResourceHelper;

/** The customer-service page shown as a dialog, built by KFDiaLog.Builder. */
public class KFDiaLog extends Dialog {
    public KFDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the customer-service dialog: the service page in a WebView, an error page over it
     * while a load has failed, file uploads through a chooser, and a close button.
     */
    public static class Builder {
        static final int FILE_CHOOSER_REQUEST = 10001;

        String logTag = "KFDiaLog";
        String lastUrl;
        boolean pageFinished = true;
        ValueCallback<Uri> uploadMessage;
        ValueCallback<Uri[]> uploadMessageAboveL;

        private final Context context;
        private DialogInterface.OnClickListener positiveListener;
        private View errorView;
        private boolean loadFailed;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public KFDiaLog createCommon() {
            final KFDiaLog dialog = new KFDiaLog(context, ResourceHelper.getIdentifier(context, "R.style.Dialog_tt"));
            View view = View.inflate(context, ResourceHelper.getIdentifier(context, "R.layout.ml_kf_dialog"), null);
            errorView = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_kf_error"));
            view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_kf_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            WebView webView = (WebView) view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_kf_webview"));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new KFWebViewClient(this));
            webView.setWebChromeClient(new KFWebChromeClient(this));
            MLSDK.getInstance().setActivityCallback(new FileChooserResultCallback(this));
            webView.loadUrl(MLSDK.getInstance().getSDKParams().getString("ML_Service_Url") + "/Info/kf_"
                    + MLSDK.getInstance().getCurrChannel());
            dialog.setContentView(view);
            return dialog;
        }

        void showErrorPage(WebView view) {
            loadFailed = true;
            errorView.setVisibility(View.VISIBLE);
        }

        /** A finished load hides the error page unless that load failed. */
        void hideErrorPage(WebView view) {
            if (!loadFailed) {
                errorView.setVisibility(View.GONE);
            }
        }

        void onNewPageStarted() {
            loadFailed = false;
        }

        /**
         * Opens a chooser from the game activity; its result comes back to
         * FileChooserResultCallback.
         */
        static void startFileChooser() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            MLSDK.getInstance().getContext().startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        }

        /**
         * Hands the picked file, or null when the pick was cancelled, to the page's Uri[] callback.
         */
        void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
            Uri[] results = null;
            if (data != null && resultCode == Activity.RESULT_OK && data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }
}
