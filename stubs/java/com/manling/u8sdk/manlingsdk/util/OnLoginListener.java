package com.manling.u8sdk.manlingsdk.util;

import java.util.HashMap;

/** Stand-in for the billing SDK's listener. */
public interface OnLoginListener {
    void onSuccess(HashMap<String, String> result);

    void onPaySuccess();

    void onFailure(HashMap<String, String> result);
}
