/*
 * Connects the game-side SDK calls to Google login and billing, AppsFlyer and Firebase. The public
 * initSDK first reads the channel parameters. It then sets up Firebase analytics, in-app messaging
 * and Remote Config, registers activity callbacks that forward to the pay helper, and initialises
 * the login and pay helpers before it reports result code 1. login, pay, logout, loginResponse and
 * submitExtraData read what that init stored: the activity, the product id strings, the
 * preferences and the analytics instance. All of this state sits in one lazily created instance,
 * and results go back to the caller as numeric codes through MLSDK.onResult.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.manling.account.HWGame;
import com.manling.account.HWOnLoginListener;
import com.manling.u8sdk.manlingsdk.ManlingGoogleLoginSDK;
import com.manling.u8sdk.manlingsdk.ManlingGooglePaySDK;
import com.manling.u8sdk.manlingsdk.util.MLV2PluginFactory;
import com.manling.u8sdk.manlingsdk.util.OnLoginListener;
import com.melredor.MelreDorPay;
import com.melredor.sdk.utils.ResourceHelper;
import com.melredor.sdk.verify.MelreDorToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManLingSDK {

    private static final String TAG = "ManlingGameSDK";
    /**
     * Created on the first getInstance call and then reused, so every caller shares the fields
     * below.
     */
    private static ManLingSDK instance = null;
    /**
     * A Remote Config boolean key. When it reads true after a fetch, an analytics event with this
     * same name is logged.
     */
    private static final String REMOTE_CONFIG_PREDICT_KEY = "prediction_spend";

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseInAppMessaging mInAppMessaging;

    private ManLingSDK() {
        state = SDKState.StateDefault;
    }

    public static ManLingSDK getInstance() {
        if (null == instance) {
            instance = new ManLingSDK();
        }
        return instance;
    }

    /**
     * These four strings are filled by parseSDKParams. mProductIdStr and mSubProductIdStr hold
     * comma-separated Google product ids.
     */
    private String mGoogleWebClientId = null;
    private String mGoogleBillPubKey = null;
    private String mProductIdStr = null;
    private String mSubProductIdStr = null;

    /**
     * Stays null until a login succeeds. logout does nothing while it is null.
     */
    private String mLoginType = null;
    private String appToken = null;
    private String reg_token = "";

    /**
     * 参数解析：从 MLSDKParams 中读取 Google 登录、支付及商品 id 等渠道参数。
     *
     * @param mlSDKParams 渠道参数对象
     */
    private void parseSDKParams(MLSDKParams mlSDKParams) {
        mGoogleWebClientId = mlSDKParams.getString("google_web_client_id");
        mGoogleBillPubKey = mlSDKParams.getString("google_billing_public_key");
        mProductIdStr = mlSDKParams.getString("google_product_id");
        mSubProductIdStr = mlSDKParams.getString("google_subproduct_id");
        reg_token = mlSDKParams.getString("Reg_AppToken");
        // Only whether the token is null reaches the log. Any real value is masked as "***".
        Log.e(TAG, "reg_token:" + (reg_token == null ? "null" : "***"));
    }

    /**
     * 获取渠道 appToken
     *
     * @param mlSDKParams 渠道 参数cpParams对象
     * @return 渠道appToken
     */
    public String getAppToken(MLSDKParams mlSDKParams) {
        if (mlSDKParams == null) {
            Log.e(TAG, "MLSDKParams is null! ");
            return "";
        }
        // The key is also cached in appToken. The result is "" only when the params object is
        // null; otherwise it is whatever getString returns, which can be null.
        appToken = mlSDKParams.getString("AF_DEV_KEY");
        Log.e(TAG, "AF_DEV_KEY = " + (appToken == null ? "null" : "***"));
        return appToken;
    }

    public void initSDK(Activity context, MLSDKParams mlSDKParams) {
        // Parsing has to come first, because the private initSDK splits mProductIdStr and passes
        // the Google keys to the login and pay helpers.
        this.parseSDKParams(mlSDKParams);
        this.initSDK(context);
    }


    private Activity context;
    /**
     * Static and assigned only in initSDK. loginResponse writes to it, so that call must come
     * after init.
     */
    private static SharedPreferences preferences;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private void initSDK(Activity context) {
        this.context = context;
        // The "AccountMsg" store is private to the app.
        preferences = context.getSharedPreferences("AccountMsg", Activity.MODE_PRIVATE);
        // Obtain the FirebaseAnalytics instance.
        FirebaseApp.initializeApp(context.getApplication());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        mInAppMessaging = FirebaseInAppMessaging.getInstance();
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);
        mInAppMessaging.setMessagesSuppressed(false);
        FirebaseCrashlytics.getInstance().log("games");

        // The instance id token is fetched asynchronously and used only for logging. A failed task
        // is logged and ignored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.w(TAG, "token:" + token);
                    }
                });

        // mProductIdStr must be set, while subscription ids are optional. For example, "gem1,gem2"
        // becomes ["gem1","gem2"]. An absent or empty sub id string leaves skuSubProductArr null.
        String[] skuProductArr = mProductIdStr.split(",");
        String[] skuSubProductArr = null;
        if ((mSubProductIdStr != null) && (mSubProductIdStr.length() > 0)) {
            skuSubProductArr = mSubProductIdStr.split(",");
        }

        //设置ActivityCallback
        MLSDK.getInstance().setActivityCallback(new MLActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                Log.d(TAG, "onCreate===========");
                // queryPurchases runs on the host activity's create and again on every resume.
                // Each return to the foreground queries purchases again.
                ManlingGooglePaySDK.getInstance().queryPurchases();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.d(TAG, "onResume===========");
                ManlingGooglePaySDK.getInstance().queryPurchases();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // The pay helper is torn down together with the activity.
                ManlingGooglePaySDK.getInstance().onDestory();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Activity results are forwarded to the pay helper after the base handling.
                ManlingGooglePaySDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });

        // The login helper gets the raw comma-separated product string, not the split array.
        HWGame.init(this.context, mGoogleWebClientId, mGoogleBillPubKey, mProductIdStr, null);

        // This list is empty rather than null when there are no subscription ids, so the pay
        // helper always receives a list.
        List<String> subProductList = new ArrayList();
        if (skuSubProductArr != null) {
            subProductList.addAll(Arrays.asList(skuSubProductArr));
        }
        // Purchase outcomes become result codes: 10 for success and 11 for failure. onSuccess is
        // left empty.
        ManlingGooglePaySDK.getInstance().init(this.context, mGoogleBillPubKey,
                Arrays.asList(skuProductArr), subProductList, new OnLoginListener() {
                    @Override
                    public void onSuccess(HashMap<String, String> result) {
                    }

                    @Override
                    public void onPaySuccess() {
                        MLSDK.getInstance().onResult(10, "suc");
                    }

                    @Override
                    public void onFailure(HashMap<String, String> result) {
                        MLSDK.getInstance().onResult(11, "fail");
                        // Only entries with a non-empty value are logged.
                        for (Map.Entry<String, String> entry : result.entrySet()) {
                            if ((entry.getValue() != null) && (entry.getValue().length() > 0)) {
                                Log.e(TAG, "key:" + entry.getKey() + "   value:" + entry.getValue());
                            }
                        }
                    }
                });

        // All one-time and subscription ids are collected here. Calling initSDK again appends the
        // same ids a second time.
        skuListProduct.addAll(Arrays.asList(skuProductArr));
        if (skuSubProductArr != null) {
            skuListProduct.addAll(Arrays.asList(skuSubProductArr));
        }


        // initFirebaseRemote returns early once the config instance exists. Result 1 is reported
        // before its asynchronous fetch completes.
        initFirebaseRemote();
        state = SDKState.StateInited;
        MLSDK.getInstance().onResult(1, "init success");
    }

    public void login() {
        // The state changes before the check below. A login that stops for a missing public key
        // still leaves StateLogin.
        state = SDKState.StateLogin;
        //判断是否完成初始化状态
        if (null == MLSDK.getInstance().getPublicKey()) {
            // With no public key the login does not start. A localized toast is posted to the UI
            // thread instead.
            MLSDK.getInstance()
                    .getContext()
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MLSDK.getInstance().getContext(),
                                    MLSDK.getInstance().getContext().getString(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.string.hw_yy_login_10")),
                                    Toast.LENGTH_SHORT).show();

                        }
                    });
            return;
        }

        HWGame.Login(context, new HWOnLoginListener() {
            @Override
            public void onSuccess(HashMap result) {
                state = SDKState.StateLogined;
                // A missing or empty "haiwai" value maps to "manling". Any other value is kept as
                // a string and later passed to logout.
                if ((null == result.get("haiwai")) || "".equals(result.get("haiwai"))) {
                    mLoginType = "manling";
                } else {
                    mLoginType = result.get("haiwai").toString();
                    Log.d(TAG, mLoginType);
                }
                Bundle bundle = new Bundle();

                bundle.putString(FirebaseAnalytics.Param.METHOD, "login");
                // Firebase gets a LOGIN event first. Result code 4 follows, and then the raw
                // result map is handed on.
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                MLSDK.getInstance().onResult(4, "login success");
                MLSDK.getInstance().onLoginResult(result);

            }

            @Override
            public void onPaySuccess() {
            }

            @Override
            public void onFailure(HashMap result) {
                // A failed login is only logged. No result code is sent.
                Log.d(TAG, "sdk:" + result.get("code"));
            }
        });
    }

    /**
     * Parses the server's login reply. For example, {"regFlag":1,"refreshToken":"t"} stores "t"
     * and sends registration events to both AppsFlyer and Firebase. A missing refreshToken is
     * stored as "", and a missing regFlag reads as 0. Malformed JSON is caught, and then nothing
     * is stored.
     */
    public void loginResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            int regFlag = jsonObject.optInt("regFlag");
            String token = jsonObject.optString("refreshToken");
            preferences.edit().putString("refreshToken", token).commit();

            Log.e("TAG", "regFlag:" + regFlag);

            if (1 == regFlag) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION, params);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.METHOD, "register");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Dispatches on eventName through two separate if-chains: one for role events and one for
     * analytics or prompts. "AppsFlyer" and "googleFiveStar" are matched ignoring case, while the
     * other names must match exactly. Every exception is caught at the end and printed, and the
     * event is dropped.
     */
    public void submitExtraData(MLUserExtraData mlUserExtraData) {

        Map<String, String> eventParams;
        try {
            if ((mlUserExtraData == null) || (mlUserExtraData.getMapUserExtraData() == null)) {
                Log.e(TAG, "submitExtraData data is null or eventParams is null");
                return;
            }
            Log.d(TAG, "data :" + mlUserExtraData.getMapUserExtraData());

            eventParams = mlUserExtraData.getMapUserExtraData();

            String eventType = eventParams.get("eventName");
            if (eventType == null) {
                return;
            }

            if (eventType.equals("createRole") || eventType.equals("enterGame")) {
                String roleId = eventParams.get("roleId");
                MelreDorToken token = MLSDK.getInstance().getUToken();

                // enterGame needs a roleId, but createRole does not. Both need a logged-in user
                // id.
                if ((eventType.equals("enterGame")) && ((roleId == null) || (roleId.length() == 0))) {
                    Log.e(TAG, "roleId is null");
                    return;
                }
                if ((token == null) || (token.getUserID() == null)) {
                    Log.e(TAG, "userId is null");
                    return;
                }

                // userId is added to the event map before the map is handed to the pay helper.
                // Purchases are then re-queried.
                eventParams.put("userId", token.getUserID());
                ManlingGooglePaySDK.getInstance().setIsCreateOrEnterGame(eventParams);
                ManlingGooglePaySDK.getInstance().queryPurchases();

                // create_role is sent to AppsFlyer only when the plugin flag allows it.
                boolean afReportCreateRole = MLV2PluginFactory.getInstance().isAfReportCreateRole(MLSDK.getInstance().getContext());
                if (eventType.equals("createRole") && afReportCreateRole) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    Log.d(TAG, "create_role");
                    AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), "create_role", params);
                }
            } else if (eventType.equals("upgrade")) {
                Map<String, Object> levelParams = new HashMap<String, Object>();
                // A missing or non-numeric roleLevel throws here. The catch-all below then drops
                // the event and prints the exception.
                int level = Integer.parseInt(eventParams.get("roleLevel"));
                levelParams.put(AFInAppEventParameterName.LEVEL, level);
                Log.d(TAG, "af_level:" + level);
                AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), AFInAppEventType.LEVEL_ACHIEVED, levelParams);
            }

            // When logEvent is non-empty, every key except eventName and logEvent is copied as a
            // string, including the raw af_revenue and af_currency. When logEvent is empty, only
            // the price fields below can be set.
            if (eventType.equalsIgnoreCase("AppsFlyer")) {
                String af_price = eventParams.get("af_revenue");
                String currency = eventParams.get("af_currency");
                String logEvent = eventParams.get("logEvent");
                Map<String, Object> params = new HashMap<String, Object>();

                if ((logEvent != null) && (logEvent.length() > 0)) {
                    for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if ((key.equals("eventName")) || (key.equals("logEvent"))) {
                            continue;
                        }
                        params.put(key, value);
                    }

                }

                // The currency must be non-null but may be empty, while the price must be
                // non-empty.
                if ((af_price != null) && (af_price.length() > 0) && (null != currency)) {
                    params.put(AFInAppEventParameterName.PRICE, af_price);
                    // af_revenue is divided by 100 and rounded to two decimals. For example,
                    // "1999" gives 19.99. A non-numeric value throws, and the whole event is
                    // dropped.
                    params.put(AFInAppEventParameterName.REVENUE, Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(af_price) / 100)));
                    params.put(AFInAppEventParameterName.CURRENCY, currency);
                }
                AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), logEvent, params);
                Log.d(TAG, "money:" + af_price + currency);
            } else if (eventType.equals("Firebase")) {

                Bundle bundle = new Bundle();
                String logEvent = eventParams.get("logEvent");
                // Unlike the AppsFlyer branch, nothing is logged when logEvent is empty. Every
                // value goes into the bundle as a string.
                if ((logEvent != null) && (logEvent.length() > 0)) {
                    for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        if ((key.equals("eventName")) || (key.equals("logEvent"))) {
                            continue;
                        }

                        bundle.putString(key, value);
                    }
                    Log.d(TAG, "bundle:" + bundle.toString());
                    mFirebaseAnalytics.logEvent(logEvent, bundle);
                }
            } else if (eventType.equalsIgnoreCase("googleFiveStar")) {
                // The five-star prompt is posted to the main thread.
                MLSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ManlingGoogleLoginSDK.getInstance().openGoogleFiveStar();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private SDKState state;
    /**
     * The message code that the handler below reacts to.
     */
    private final int PAY_FINISH = 100102;
    private List<OrderFind> list = new ArrayList<OrderFind>();

    /**
     * A Handler built without a Looper attaches to the looper of the thread that creates this
     * instance. The first getInstance call must therefore run on a looper thread, such as the main
     * thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_FINISH) {
                dealPayResult(msg.obj.toString());
            }

        }
    };

    /**
     * The payload is nested, and its inner "data" is a JSON string that is parsed again. For
     * example, {"data":{"data":"{\"amount\":499,\"currency\":\"USD\"}"}} logs a PURCHASE with
     * revenue 4.99 and USD. A missing amount gives 0.
     */
    private void dealPayResult(String response) {
        try {
            JSONObject jobject = new JSONObject(response);
            jobject = jobject.getJSONObject("data");
            String data = jobject.getString("data");

            jobject = new JSONObject(data);
            Map<String, Object> params = new HashMap<String, Object>();

            int amount = jobject.optInt("amount");
            params.put(AFInAppEventParameterName.REVENUE, Double.parseDouble(String.format(Locale.US, "%.2f", (double) amount / 100)));
            params.put(AFInAppEventParameterName.CURRENCY, jobject.optString("currency"));
            Log.d(TAG, "money:" + jobject.optInt("amount"));
            AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), AFInAppEventType.PURCHASE, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private List<String> skuListProduct = new ArrayList<>();

    /**
     * 支付方法：从 extension 中读取商品 id（productId 字段），组装订单参数后调起 Google 支付，
     * 并上报 AppsFlyer 发起结账事件。
     *
     * @param payParams 由ML SDK平台传入的参数.
     */
    public void pay(MLPayParams payParams) {
        try {
            MelreDorToken mGameToken = MLSDK.getInstance().getUToken();
            // Without a token the purchase is refused with a toast, and no result code is sent.
            if (mGameToken == null) {
                Toast.makeText(MLSDK.getInstance().getContext(), "Login timeout, please login again", Toast.LENGTH_SHORT).show();
                return;
            }

            String orderVerytokenURL = MLSDK.getInstance().getMainURL() + "/v2/Pay/Callback/";
            String extension = payParams.getExtension();
            JSONObject extensionObject = new JSONObject(extension);
            // The extension must be JSON with a productId. Otherwise the exception is caught below
            // and reported as result 11 with its message.
            String productID = extensionObject.getString("productId");

            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("ManlingOrderId", payParams.getOrderID());
            mapParams.put("OrderId", payParams.getOrderID());
            mapParams.put("ServerId", payParams.getServerId());
            mapParams.put("ServerName", payParams.getServerName());
            mapParams.put("RoleId", payParams.getRoleId());
            mapParams.put("RoleName", payParams.getRoleName());
            mapParams.put("Level", "" + payParams.getRoleLevel());
            // The raw price gets ".00" appended, so 499 becomes "499.00". Compare the AppsFlyer
            // price below, which divides by 100.
            mapParams.put("Amount", payParams.getPrice() + ".00");

            mapParams.put("AccountId", mGameToken.getSdkUserID());
            mapParams.put("ProductId", productID);

            // Subscription is detected by matching an element of the comma-separated
            // google_subproduct_id, which may be absent.
            if ((mSubProductIdStr != null) && Arrays.asList(mSubProductIdStr.split(",")).contains(productID)) {
                mapParams.put("itemPayType", "subs");
            }
            if ((orderVerytokenURL == null) || (orderVerytokenURL.length() <= 0)) {
                Log.e("TAG", "OrderVeriryUrl is null!");
                return;
            }

            // The final URL is the main URL, then "/v2/Pay/Callback/", then the current channel.
            orderVerytokenURL = orderVerytokenURL + MLSDK.getInstance().getCurrChannel();

            mapParams.put("OrderVeriryUrl", orderVerytokenURL);
            ManlingGooglePaySDK.getInstance().buyProduct(mapParams);
        } catch (Exception e) {
            MLSDK.getInstance().onResult(11, e.getMessage());
            e.printStackTrace();
            return;
        }

        // Reached only when buyProduct returned without throwing. Errors while logging the
        // checkout event are ignored.
        try {
            Map<String, Object> map = new HashMap<String, Object>();

            // The price is divided by 100 and rounded to two decimals, so 499 gives 4.99.
            double price = Double.parseDouble(String.format(Locale.US, "%.2f", (double) payParams.getPrice() / 100));
            map.put(AFInAppEventParameterName.CURRENCY, payParams.getCurrency());
            map.put(AFInAppEventParameterName.PRICE, price);
            Log.d(TAG, "getPrice():" + payParams.getPrice());
            AppsFlyerLib.getInstance().logEvent(MLSDK.getInstance().getContext().getApplicationContext(), AFInAppEventType.INITIATED_CHECKOUT, map);

        } catch (Exception e) {
        }
    }

    public void toChannelPayExt(Activity activity, MLPayParams payParams,
                                Map<String, String> mapParams) {
        // Delegates order creation unchanged to MelreDorPay.
        MelreDorPay.getInstance().toGetOrder(activity, payParams, mapParams);
    }


    public void logout() {
        // Without a prior successful login, neither the helper logout nor onLogout runs.
        if (mLoginType != null) {
            HWGame.logout(context, mLoginType, null);
            MLSDK.getInstance().onLogout();
        }
    }

    /**
     * Sets up Remote Config only once per instance. Fetched values are reused for up to 3600 s,
     * and the defaults come from an XML resource found by name. The completion listener is tied to
     * the current activity.
     */
    private void initFirebaseRemote() {
        if (mFirebaseRemoteConfig != null) {
            return;
        }
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) //1h
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.xml.remote_config_defaults"));
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(MLSDK.getInstance().getContext(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                        } else {
                            Log.d(TAG, "Fetch failed");
                        }
                        // This runs whether or not the fetch succeeded. A failed fetch therefore
                        // reads the default or the last activated value.
                        Log.d(TAG, "REMOTE_CONFIG_PREDICT_KEY: " + mFirebaseRemoteConfig.getBoolean(REMOTE_CONFIG_PREDICT_KEY));

                        if (mFirebaseRemoteConfig.getBoolean(REMOTE_CONFIG_PREDICT_KEY)) {
                            mFirebaseAnalytics.logEvent(REMOTE_CONFIG_PREDICT_KEY, new Bundle());
                        }

                    }
                });

    }

    /**
     * Resolves the app label through its resource id. If that lookup throws, for example because
     * the label has no resource id, it returns "".
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Assigned in the constructor, at the end of initSDK, in login and on login success.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

}
