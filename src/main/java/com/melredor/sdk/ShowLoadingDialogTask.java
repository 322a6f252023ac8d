/*
 * Shows a loading dialog with a login-verification message and replaces any dialog already held on
 * the shared sdk object. The text comes from a string resource looked up by name. If that resource
 * is missing, the device language picks an English or a Chinese literal. Nothing is shown while
 * the current activity is finishing, and the dialog work requires the UI thread.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.melredor.sdk.utils.LoadingDialog;
import com.melredor.sdk.utils.ResourceHelper;

/**
 * 描述:显示正在登录中进度框
 */
final class ShowLoadingDialogTask implements Runnable {

    final DialogHost owner;

    ShowLoadingDialogTask(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Context context = owner.sdk.context;
        String msg;
        try {
            msg = context.getResources().getString(ResourceHelper.getIdentifier(context, "R.string.ml_login_verify"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            String language = context.getResources().getConfiguration().locale.getLanguage();
            Log.e("MLSDK", "language :" + language);
            // endsWith matches "en" and any language code that ends in those letters.
            if (language.endsWith("en")) {
                msg = "login_verify";
            } else {
                msg = "登陆验证中";
            }
        }
        if (!MLSDK.getInstance().getContext().isFinishing()) {
            if (owner.sdk.loadingDialog != null) {
                owner.sdk.loadingDialog.dismiss();
                owner.sdk.loadingDialog = null;
            }
            owner.sdk.loadingDialog = LoadingDialog.createLoadingDialog(MLSDK.getInstance().getContext(), msg);
            if (!owner.sdk.loadingDialog.isShowing()) {
                owner.sdk.loadingDialog.show();
            }
        }
    }
}
