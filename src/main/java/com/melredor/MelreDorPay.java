/*
 * Asks the account server for an order id on a background thread. Then, on the main thread, it
 * either hands the completed MLPayParams to ManLingSDK.pay or reports result 11 to the game
 * through MLSDK.onResult.
 */
package com.melredor;

import android.app.Activity;
import android.util.Log;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ManLingSDK;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Gets an order id from the account server, then starts the channel payment. */
public class MelreDorPay {
    private static MelreDorPay instance;

    public static MelreDorPay getInstance() {
        if (instance == null) {
            instance = new MelreDorPay();
        }
        return instance;
    }

    /** The request runs off the main thread; the payment (or result 11) on it. */
    public void toGetOrder(final Activity activity, final MLPayParams payParams, final Map<String, String> mapParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Works on a copy, so the caller's map keeps its entries; the payment fields below
                // overwrite any keys of the same name it had.
                Map<String, String> params = new HashMap<String, String>(mapParams);
                params.put("channelId", "" + MLSDK.getInstance().getCurrChannel());
                params.put("price", "" + payParams.getPrice());
                params.put("roleId", payParams.getRoleId());
                params.put("serverId", payParams.getServerId());
                params.put("extension", payParams.getExtension());
                Map headerParams = MLHttpUtils.getHeaderParams();
                // The signature covers the body params and the headers, so every params.put must
                // come before this line; a field added afterwards would be sent unsigned.
                headerParams.put("X-App-Sign", MLHttpUtils.Sign(params, headerParams, MLSDK.getInstance().getAppKey()));
                final String response = MLHttpUtils.sendPost(MLSDK.getInstance().getMainURL() + "/v2/Pay/Order", params, headerParams);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = response;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only result 200 leads to payment, and the order id is set before pay
                            // so the channel receives it.
                            if (json.getInt("result") == 200) {
                                payParams.setOrderID(json.getJSONObject("data").getString("orderId"));
                                ManLingSDK.getInstance().pay(payParams);
                                return;
                            }
                            // A reply other than 200 reports the server's msg; if parsing fails,
                            // msg stays the raw response text.
                            msg = json.optString("msg");
                        } catch (Exception e) {
                            Log.e(MLSDK.TAG, "order fail:" + e.getMessage());
                        }
                        MLSDK.getInstance().onResult(11, msg);
                    }
                });
            }
        }).start();
    }
}
