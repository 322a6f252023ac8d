package com.melredor.sdk;

import android.os.AsyncTask;

import com.melredor.sdk.verify.MelreDorToken;
import com.melredor.sdk.verify.MelreDorVerify;

import java.util.Map;

/**
 * Verifies a channel login with the account server off the main thread; ShowLoadingDialogTask
 * shows the loading dialog meanwhile, and it closes when the answer is in.
 */
final class DialogHost extends AsyncTask<Void, Void, MelreDorToken> {

    final MLSDK sdk;
    final Map extData;

    DialogHost(MLSDK sdk, Map extData) {
        this.sdk = sdk;
        this.extData = extData;
    }

    @Override
    protected void onPreExecute() {
        sdk.context.runOnUiThread(new ShowLoadingDialogTask(this));
    }

    @Override
    protected MelreDorToken doInBackground(Void... voids) {
        return MelreDorVerify.auth(extData);
    }

    @Override
    protected void onPostExecute(MelreDorToken token) {
        if (sdk.loadingDialog != null) {
            sdk.loadingDialog.dismiss();
            sdk.loadingDialog = null;
        }
        sdk.onLoginVerified(token);
    }
}
