package com.melredor.sdk.log;

import android.util.Log;

public class LogUtil {
    /** Debug builds log through here and let HTTP go through the system proxy. */
    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) {
            Log.d("MLSDK", msg);
        }
    }
}
