package com.melredor.menusdk;

import android.content.DialogInterface;

/** The customer-service dialog's close button: closes it and shows the menu icon again. */
final class KefuDialogConfirmListener implements DialogInterface.OnClickListener {
    /** The menu dialog entry that opened the page; null when KFActivity opened it. */
    final DialogKefuClickListener opener;

    KefuDialogConfirmListener(DialogKefuClickListener opener) {
        this.opener = opener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MLMUSDK.getInstance().setMenuViewVis();
    }
}
