package com.melredor.sdk.verify;

import java.util.Map;

/** The account server's answer to a verified login; empty when the verification failed. */
public class MelreDorToken {
    private String userID;
    private String sdkUserID;
    private String token;
    private String extension;
    private int realNameFlag;
    private int guestFlag;
    private Map extData;

    public MelreDorToken() {
    }

    public MelreDorToken(String userID, String sdkUserID, String token, String extension,
                         int realNameFlag, int guestFlag, Map extData) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.extension = extension;
        this.realNameFlag = realNameFlag;
        this.guestFlag = guestFlag;
        this.extData = extData;
    }

    public String getUserID() {
        return userID;
    }

    /** The channel's user id. */
    public String getSdkUserID() {
        return sdkUserID;
    }

    /** The server's login data under "LoginSuc" and the keys of its extData. */
    public Map getExtData() {
        return extData;
    }
}
