package com.manling.u8sdk.manlingsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.manling.u8sdk.manlingsdk.util.OnLoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Play billing SDK: there is no store here, so every purchase answers
 * unpaid; only a test's own call to setPaid(true) makes it answer paid.
 */
public class ManlingGooglePaySDK {
    private static final String TAG = "ManlingGooglePaySDK";
    private static final ManlingGooglePaySDK instance = new ManlingGooglePaySDK();
    private static boolean paid;
    private OnLoginListener listener;

    public static ManlingGooglePaySDK getInstance() {
        return instance;
    }

    /** For tests alone. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, String publicKey, List<String> products, List<String> subscriptions,
                     OnLoginListener listener) {
        this.listener = listener;
        Log.i(TAG, "init " + products + " " + subscriptions);
    }

    public void queryPurchases() {
        Log.i(TAG, "queryPurchases: none");
    }

    public void setIsCreateOrEnterGame(Map<String, String> params) {
        Log.i(TAG, "setIsCreateOrEnterGame " + new TreeMap<String, String>(params));
    }

    public void buyProduct(Map<String, String> params) {
        Log.i(TAG, "buyProduct " + new TreeMap<String, String>(params));
        if (paid) {
            listener.onPaySuccess();
        } else {
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("msg", "unpaid");
            listener.onFailure(result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestory() {
    }
}
