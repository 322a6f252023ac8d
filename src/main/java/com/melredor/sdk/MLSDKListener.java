package com.melredor.sdk;

import com.melredor.sdk.verify.MelreDorToken;

/** What the game hears from the SDK; the game sets it with MLSDK.setSDKListener. */
public interface MLSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(MelreDorToken token);

    void onLogout();
}
