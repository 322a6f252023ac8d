package com.melredor.menusdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/** The customer-service page opened from the menu screen; it ends when its dialog closes. */
public class KFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KFDiaLog dialog = new KFDiaLog.Builder(this)
                .setPositiveButton(new KefuDialogConfirmListener(null))
                .createCommon();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
