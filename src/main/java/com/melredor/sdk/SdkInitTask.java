package com.melredor.sdk;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the signed device headers to the account server's init endpoint, keeps the public key and
 * the server's time offset, then initialises the channel SDK on the main thread. A failure shows a
 * dialog whose button runs the task again.
 */
final class SdkInitTask extends AsyncTask<Void, Void, String> {

    final MLSDK sdk;

    SdkInitTask(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Map<String, String> params = new HashMap<String, String>();
        Map headerParams = MLHttpUtils.getHeaderParams();
        headerParams.put("X-App-Sign", MLHttpUtils.Sign(params, headerParams, sdk.getAppKey()));
        return MLHttpUtils.sendPost(sdk.getMainURL() + "/v2/Init", params, headerParams);
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(MLSDK.TAG, "init result:" + result);
        String msg = result;
        try {
            // A "sdkerror1:" string from sendPost is no JSON and ends in the catch.
            JSONObject json = new JSONObject(result);
            if (json.getInt("result") == 200) {
                JSONObject data = json.getJSONObject("data");
                sdk.publicKey = data.getString("publicKey");
                sdk.curTime = data.getLong("time") - System.currentTimeMillis();
                sdk.extInfo = data.optString("extInfo");
                ManLingSDK.getInstance().initSDK(sdk.context, sdk.getSDKParams());
                return;
            }
            msg = json.optString("msg");
        } catch (Exception e) {
            Log.e(MLSDK.TAG, "init fail:" + e.getMessage());
        }
        new AlertDialog.Builder(sdk.context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Retry", new RetryInitListener(sdk))
                .show();
    }
}
