package com.melredor.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog {
    /** A dialog with a spinner and the message; it cannot be cancelled by the player. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, ResourceHelper.getIdentifier(context, "R.layout.ml_loading_dialog"), null);
        ((TextView) view.findViewById(ResourceHelper.getIdentifier(context, "R.id.ml_loading_text"))).setText(msg);
        Dialog dialog = new Dialog(context, ResourceHelper.getIdentifier(context, "R.style.Dialog_tt"));
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
