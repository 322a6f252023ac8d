package com.melredor.sdk;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

/** Click listener that dismisses the dialog and runs the SDK init task. */
final class RetryInitListener implements DialogInterface.OnClickListener {

  final MLSDK sdk;

  RetryInitListener(MLSDK sdk) {
    this.sdk = sdk;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
      try {
          // The retry uses the shared AsyncTask pool rather than a new executor; start errors are
          // only logged.
          new SdkInitTask(sdk).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } catch (Exception e) {
          Log.e(MLSDK.TAG, "init fail:" + e.getMessage());
      }
  }
}
