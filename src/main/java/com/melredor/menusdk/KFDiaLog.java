package com.melredor.menusdk;

import android.app.Dialog;
import android.content.Context;

/** The customer-service page shown as a dialog, built by KFDiaLog$Builder. */
public class KFDiaLog extends Dialog {
    public KFDiaLog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
