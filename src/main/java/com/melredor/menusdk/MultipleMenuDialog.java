package com.melredor.menusdk;

import android.app.Dialog;
import android.content.Context;

/** The menu shown as a dialog, built by MultipleMenuDialog$Builder. */
public class MultipleMenuDialog extends Dialog {
    public MultipleMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
