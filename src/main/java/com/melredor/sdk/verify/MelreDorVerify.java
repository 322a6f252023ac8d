/*
 * Verifies a channel login with the backend. auth turns the caller's channel fields into POST
 * parameters, signs them with the app key, posts them to the channel verification endpoint and
 * hands the reply to parseLoginResponse. The parser checks the result code, passes the data object
 * to the user module when it supports loginResponse, caches the access token and guest flag, and
 * builds a MelreDorToken. Each handled failure yields an empty token instead of null.
 */
package com.melredor.sdk.verify;

import android.text.TextUtils;
import android.util.Log;

import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MelreDorVerify {
    /**
     * Turns the server reply into a token. Empty, non-200 or malformed replies yield an empty
     * MelreDorToken, so this never returns null.
     */
    private static MelreDorToken parseLoginResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return new MelreDorToken();
        }
        try {
            JSONObject jsonObjectMain = new JSONObject(response);
            int state = jsonObjectMain.getInt("result");
            // Any result other than 200 is a rejection; a non-empty msg from the server is shown
            // to the user before the empty token is returned.
            if (state != 200) {
                Log.d("MLSDK", "auth failed. the state is " + state);
                String msg = jsonObjectMain.optString("msg");
                if(msg!=null && msg.length()>0) {
                    MLSDK.getInstance().showTips(msg);
                }
                return new MelreDorToken();
            }

            JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
            if (MelreDorUser.getInstance().isSupport("loginResponse")) {
                MelreDorUser.getInstance().loginResponse(jsonObject.toString());
            }

            int realNameFlag = jsonObject.optInt("realNameFlag");
            int guestFlag = jsonObject.optInt("guestFlag");
            Map extData = new HashMap<>();
            extData.put("LoginSuc",jsonObject.toString());
            // extData is read only when present and not the literal "null" or empty; optString
            // gives "" for a missing key. If extData is a plain string rather than an object,
            // getJSONObject throws and the whole parse yields an empty token.
            if(jsonObject.optString("extData")!=null
                    && !"null".equals(jsonObject.optString("extData"))
                    && !"".equals(jsonObject.optString("extData"))) {
                JSONObject extDataJson = jsonObject.getJSONObject("extData");
                Iterator<String> it = extDataJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    extData.put(key, extDataJson.optString(key));
                }
            }

            // Only guests keep the access token in the cache; other logins clear it and cache
            // guestFlag 0, while setAccessToken still gets the token either way.
            if(guestFlag==1) {
                MLSDK.getInstance().setCache("accessToken", jsonObject.optString("accessToken"));
                MLSDK.getInstance().setCache("guestFlag", "1");
            }
            else
            {
                MLSDK.getInstance().setCache("accessToken", "");
                MLSDK.getInstance().setCache("guestFlag", "0");
            }
            Log.d("MLSDK", "userId:" + jsonObject.optString("userId"));
            MLSDK.getInstance().setAccessToken(jsonObject.optString("accessToken"));
            return new MelreDorToken(jsonObject.optString("userId"),
                    jsonObject.optString("chUserId"),
                    jsonObject.optString("userToken"),
                    jsonObject.optString("extData"),
                    realNameFlag,
                    guestFlag,
                    extData);
        } catch (JSONException e) {
            e.printStackTrace();
            return new MelreDorToken();
        }
    }

    //Auth for ML SDK Login
    public static MelreDorToken auth(Map extData){
        try {
            // add channel
            Map params = new HashMap<>();
            params.put("channelId",""+MLSDK.getInstance().getCurrChannel());
            // Null or empty values are skipped, and each value is cast to String, so a non-string
            // value throws and the outer catch returns an empty token. Keys get a ch_ prefix
            // except vChannelId; for example, {uid: "42"} is sent as ch_uid=42.
            for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>)extData.entrySet())) {
                if (entry.getValue() == null
                    || ((String) entry.getValue()).length() <= 0) {
                    continue;
                }
                if(entry.getKey()!=null && entry.getKey().equals("vChannelId"))
                    params.put(entry.getKey(), entry.getValue());
                else
                    params.put("ch_"+entry.getKey(), entry.getValue());
            }
            Map headerParams = MLHttpUtils.getHeaderParams();
            // The signature is built from params and the headers as they stand here, so params
            // must be complete before this call.
            headerParams.put("X-App-Sign", MLHttpUtils.Sign(params, headerParams, MLSDK.getInstance().getAppKey()));
            String response = MLHttpUtils.sendPost(MLSDK.getInstance().getMainURL() + "/v2/User/VerifyChannel", params, headerParams);
            return parseLoginResponse(response);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return new MelreDorToken();
    }

}
