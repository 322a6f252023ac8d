package com.melredor;

import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.ManLingSDK;

import java.lang.reflect.Method;

/** The user calls of the channel SDK (ManLingSDK). */
public class MelreDorUser {
    private static MelreDorUser instance;

    public static MelreDorUser getInstance() {
        if (instance == null) {
            instance = new MelreDorUser();
        }
        return instance;
    }

    /** Whether the channel SDK offers a public call of that name. */
    public boolean isSupport(String name) {
        for (Method method : ManLingSDK.class.getMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void loginResponse(String response) {
        ManLingSDK.getInstance().loginResponse(response);
    }

    public void submitExtraData(MLUserExtraData extraData) {
        ManLingSDK.getInstance().submitExtraData(extraData);
    }
}
