package com.melredor.sdk;

import java.util.HashMap;
import java.util.Map;

/** An event the game submits: "eventName" and its values. */
public class MLUserExtraData {
    private final Map<String, String> mapUserExtraData = new HashMap<String, String>();

    public void setParam(String key, String value) {
        mapUserExtraData.put(key, value);
    }

    public Map<String, String> getMapUserExtraData() {
        return mapUserExtraData;
    }
}
