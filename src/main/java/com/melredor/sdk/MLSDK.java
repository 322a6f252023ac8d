/*
 * Central singleton that the other SDK classes read from. onAppAttachBaseContext loads the
 * properties file from the assets into sdkParams, init stores the game activity and preferences,
 * and the getters derive channel, URLs and keys from those parameters. Lifecycle calls arriving
 * from MLBaseActivity are passed on to the registered callbacks, and results, logout and verified
 * logins go to the single MLSDKListener. Calls must follow that order: the parameter getters need
 * the attach step, and anything that touches preferences or context needs init.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.melredor.sdk.verify.MelreDorToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Core of the SDK: holds the game activity, the SDK parameters shipped in the assets, what the
 * account server's init reply gave, and the listener through which the game hears results.
 */
public class MLSDK {

    public static final String TAG = "MLSDK";
    private static final String CONFIG_FILE = "ml_developer_config.properties";
    private static MLSDK instance;

    /**
     * The activity given to init; toasts, the loading dialog's thread and the file chooser use it.
     */
    Activity context;
    SharedPreferences preferences;
    String advertisingId;
    /**
     * DialogHost dismisses and clears this once login verification returns.
     */
    Dialog loadingDialog;

    private MLSDKParams sdkParams;
    private MLSDKListener listener;
    /**
     * Callbacks are only ever added, and each one receives every later lifecycle call in the order
     * it was registered.
     */
    private final List<MLActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    // Set by SdkInitTask from the account server's init reply.
    String publicKey;
    long curTime;
    String extInfo;

    private MelreDorToken uToken;
    private String accessToken;

    public static MLSDK getInstance() {
        if (instance == null) {
            instance = new MLSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        sdkParams = new MLSDKParams();
        // A missing or unreadable file is only logged, and sdkParams is left without the file's
        // entries.
        try (InputStream in = base.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                sdkParams.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + CONFIG_FILE + " fail:" + e.getMessage());
        }
    }

    public void onAppCreate(Application application) {
        // Reads the app token from sdkParams, so onAppAttachBaseContext has to have run first.
        AppsFlyerLib.getInstance().start(application, ManLingSDK.getInstance().getAppToken(sdkParams));
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // The SDK keeps nothing that depends on the configuration.
    }

    /** Called by the game from its activity's onCreate. */
    public void init(Activity activity) {
        context = activity;
        preferences = activity.getSharedPreferences("MLSDK", Context.MODE_PRIVATE);
        // preferences is assigned just above, so getVists works here; on a first launch the stored
        // count goes from 0 to 1. commit writes synchronously.
        preferences.edit().putInt("Vists", getVists() + 1).commit();
        new Thread(new AdIdFetcher(this, activity)).start();
    }

    public void setSDKListener(MLSDKListener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public MLSDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        // The channel is stored as text; a value that is not a plain integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(sdkParams.getString("MLSDK_Channel"));
    }

    public String getCurrChannelBid() {
        return sdkParams.getString("MLSDK_PackId");
    }

    public String getMainURL() {
        return sdkParams.getString("MLSDK_MainUrl");
    }

    public String getAppKey() {
        return sdkParams.getString("MLSDK_AppKey");
    }

    public boolean isOverseasChannel() {
        // parseBoolean yields true only for "true" in any letter case; a missing or other value
        // means false.
        return Boolean.parseBoolean(sdkParams.getString("MLSDK_Overseas"));
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getPublicKey() {
        return publicKey;
    }

    /** Server time less local time, in milliseconds. */
    public long getCurTime() {
        return curTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public int getVists() {
        return preferences.getInt("Vists", 0);
    }

    public String getAdVertisingID(Context ctx) {
        // The in-memory id wins when it is not empty; otherwise the cached "AdVertisingID"
        // preference is returned, or "" if none was stored.
        if (advertisingId != null && advertisingId.length() > 0) {
            return advertisingId;
        }
        return preferences.getString("AdVertisingID", "");
    }

    /** "" where the device does not let the app read it. */
    public String getImei(Context ctx) {
        try {
            // getDeviceId can throw when the phone-state permission is missing, and the catch
            // turns that into "".
            String imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public void setCache(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public MelreDorToken getUToken() {
        return uToken;
    }

    public void showTips(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even when called from the main thread, so the runnable runs later and
        // never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setActivityCallback(MLActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void onCreate() {
        for (MLActivityCallbackAdapter callback : activityCallbacks) callback.onCreate();
    }

    public void onStart() {
        for (MLActivityCallbackAdapter callback : activityCallbacks) callback.onStart();
    }

    public void onResume() {
        for (MLActivityCallbackAdapter callback : activityCallbacks) callback.onResume();
    }

    public void onDestroy() {
        for (MLActivityCallbackAdapter callback : activityCallbacks) callback.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MLActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        // Without a listener, the result is only logged.
        if (listener != null) listener.onResult(code, msg);
    }

    public void onLogout() {
        if (listener != null) listener.onLogout();
    }

    /** Verifies the channel login with the account server while the loading dialog shows. */
    public void onLoginResult(HashMap result) {
        // The HashMap from the channel login becomes DialogHost's extData, which is sent to
        // MelreDorVerify.auth off the main thread.
        new DialogHost(this, result).execute();
    }

    /** The verified login: the token is kept for getUToken and handed to the game. */
    void onLoginVerified(MelreDorToken token) {
        // Stored before the listener is notified, so getUToken already returns it inside
        // onLoginResult.
        uToken = token;
        if (listener != null) listener.onLoginResult(token);
    }
}
