package com.melredor.sdk;

import java.util.HashMap;

/** The SDK parameters shipped with the app (assets/ml_developer_config.properties). */
public class MLSDKParams extends HashMap<String, String> {

    public String getString(String key) {
        return get(key);
    }

    public boolean contains(String key) {
        return containsKey(key);
    }
}
