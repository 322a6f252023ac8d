package com.manling.account;

import java.util.HashMap;

/** Stand-in for the sign-in SDK's listener. */
public interface HWOnLoginListener {
    void onSuccess(HashMap result);

    void onPaySuccess();

    void onFailure(HashMap result);
}
