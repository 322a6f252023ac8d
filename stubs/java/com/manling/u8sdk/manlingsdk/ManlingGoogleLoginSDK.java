package com.manling.u8sdk.manlingsdk;

import android.util.Log;

/** Stand-in for the Google login SDK: no store here to rate the game in, so it logs the request. */
public class ManlingGoogleLoginSDK {
    private static final ManlingGoogleLoginSDK instance = new ManlingGoogleLoginSDK();

    public static ManlingGoogleLoginSDK getInstance() {
        return instance;
    }

    public void openGoogleFiveStar() {
        Log.i("ManlingGoogleLoginSDK", "openGoogleFiveStar");
    }
}
