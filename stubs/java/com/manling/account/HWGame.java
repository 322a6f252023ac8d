package com.manling.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in SDK (no sign-in service here): the player's channel account is
 * a uid made once per install, and each login hands it on with a fresh token.
 */
public class HWGame {
    private static final String TAG = "HWGame";

    public static void init(Activity activity, String webClientId, String billingPublicKey, String productIds,
                            HWOnLoginListener listener) {
        Log.i(TAG, "init products " + productIds);
    }

    public static void Login(Activity activity, HWOnLoginListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (!prefs.contains("uid")) {
            prefs.edit().putString("uid", UUID.randomUUID().toString()).commit();
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("uid", prefs.getString("uid", null));
        result.put("token", UUID.randomUUID().toString());
        result.put("haiwai", "google");
        listener.onSuccess(result);
    }

    public static void logout(Activity activity, String loginType, HWOnLoginListener listener) {
        Log.i(TAG, "logout " + loginType);
    }
}
