/*
 * Tests how submitted events and payments reach the payment SDK and the analytics log lines.
 * submit builds an MLUserExtraData from key and value pairs and hands it to MelreDorUser. pay and
 * toChannelPayExt go through ManLingSDK, and a login must come first. Amounts are in hundredths: a
 * price of 499 is reported as 4.99, also in a locale that writes decimals with a comma.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.manling.u8sdk.manlingsdk.ManlingGooglePaySDK;
import com.melredor.MelreDorUser;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.obsalor.GameTestBase;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {
    private static final String GAME = "Cocos2dxActivity";
    private static final String PAY = "ManlingGooglePaySDK";

    /**
     * keysAndValues must alternate key and value, so its length is even.
     */
    private static void submit(String... keysAndValues) {
        MLUserExtraData data = new MLUserExtraData();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.setParam(keysAndValues[i], keysAndValues[i + 1]);
        }
        MelreDorUser.getInstance().submitExtraData(data);
    }

    /**
     * The price is in hundredths, so 499 means 4.99. The product id travels inside the extension
     * JSON as productId.
     */
    private static MLPayParams payParams(int price, String productId) {
        MLPayParams params = new MLPayParams();
        params.setPrice(price);
        params.setCurrency("USD");
        params.setRoleId("r1");
        params.setExtension("{\"productId\":\"" + productId + "\"}");
        return params;
    }

    @Test
    public void extraDataEventsReachTheirServices() throws Exception {
        startGameAndLogin();
        String userId = MLSDK.getInstance().getUToken().getUserID();
        submit("eventName", "createRole", "roleId", "r1");
        // Role events reach the payment SDK with the logged-in user's id added to the submitted
        // values.
        assertTrue(logged(PAY, "setIsCreateOrEnterGame {eventName=createRole, roleId=r1, userId=" + userId + "}"));
        assertTrue(logged("AppsFlyer", "logEvent create_role {}"));
        submit("eventName", "upgrade", "roleLevel", "12");
        assertTrue(logged("AppsFlyer", "logEvent af_level_achieved {af_level=12}"));
        // With eventName AppsFlyer, the logEvent value names the event and is left out of the
        // values. af_revenue 499 is logged as af_price 499 and af_revenue 4.99.
        submit("eventName", "AppsFlyer", "logEvent", "tutorial", "step", "3", "af_revenue", "499", "af_currency", "USD");
        assertTrue(logged("AppsFlyer", "logEvent tutorial {af_currency=USD, af_price=499, af_revenue=4.99, step=3}"));
        // Without a logEvent value, the event name is logged as null.
        submit("eventName", "AppsFlyer", "step", "3", "af_revenue", "499", "af_currency", "USD");
        assertTrue(logged("AppsFlyer", "logEvent null {af_currency=USD, af_price=499, af_revenue=4.99}"));
        submit("eventName", "Firebase", "logEvent", "stage_clear", "stage", "5");
        assertTrue(logged("FirebaseAnalytics", "logEvent stage_clear Bundle[{stage=5}]"));
        submit("eventName", "googleFiveStar");
        // The five-star request only shows once the queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("ManlingGoogleLoginSDK", "openGoogleFiveStar"));
    }

    @Test
    public void roleEventsWithoutRoleIdOrLoginOnlyLog() throws Exception {
        startGame();
        // enterGame without a roleId, createRole before any login and a null data object are each
        // only logged. None of them reaches the payment SDK.
        submit("eventName", "enterGame");
        assertTrue(logged("ManlingGameSDK", "roleId is null"));
        submit("eventName", "createRole", "roleId", "r1");
        assertTrue(logged("ManlingGameSDK", "userId is null"));
        ManLingSDK.getInstance().submitExtraData(null);
        assertTrue(logged("ManlingGameSDK", "submitExtraData data is null"));
        assertFalse(logged(PAY, "setIsCreateOrEnterGame"));
    }

    @Test
    public void payNeedsALoginAndReportsTheStoreAnswer() throws Exception {
        Cocos2dxActivity game = startGame();
        ManLingSDK.getInstance().pay(payParams(499, "vip_month"));
        // Paying before a login shows the timeout toast and nothing else.
        assertEquals("Login timeout, please login again", ShadowToast.getTextOfLatestToast());

        ManLingSDK.getInstance().login();
        waitForLog(GAME, "onLoginResult userId=1");
        String uid = game.getSharedPreferences("HWGame", 0).getString("uid", null);
        ManLingSDK.getInstance().pay(payParams(499, "vip_month"));
        // Amount 499 is sent as 499.00, and the account id is the channel uid.
        assertTrue(logged(PAY, "AccountId=" + uid + ", Amount=499.00,"));
        assertTrue(logged(PAY, "OrderVeriryUrl=https://localhost:18443/v2/Pay/Callback/1033, ProductId=vip_month,"));
        // vip_month is sent with itemPayType subs. While the store reports it as unpaid, the game
        // gets code 11.
        assertTrue(logged(PAY, "itemPayType=subs"));
        assertTrue(logged(GAME, "onResult 11 fail"));
        assertTrue(logged("AppsFlyer", "logEvent af_initiated_checkout {af_currency=USD, af_price=4.99}"));

        // After setPaid(true) the next pay gives code 10. gem_60 is not sent as subs, so the subs
        // count stays at 1.
        ManlingGooglePaySDK.setPaid(true);
        ManLingSDK.getInstance().pay(payParams(99, "gem_60"));
        assertTrue(logged(GAME, "onResult 10 suc"));
        assertEquals(1, count(PAY, "itemPayType=subs"));

        MLPayParams noProduct = payParams(99, "");
        noProduct.setExtension("{}");
        ManLingSDK.getInstance().pay(noProduct);
        // An extension without productId fails, with the JSON error text as the message.
        assertTrue(logged(GAME, "onResult 11 No value for productId"));
    }

    @Test
    public void payWithoutSubscriptionIdsStartsThePurchase() throws Exception {
        // With google_subproduct_id removed from the params, a gem purchase is still started.
        params().remove("google_subproduct_id");
        startGameAndLogin();
        ManLingSDK.getInstance().pay(payParams(99, "gem_60"));
        assertTrue(logged(PAY, "ProductId=gem_60"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void amountsInHundredthsReadAlikeInACommaDecimalLocale() throws Exception {
        startGameAndLogin();
        submit("eventName", "AppsFlyer", "af_revenue", "499", "af_currency", "EUR");
        assertTrue(logged("AppsFlyer", "logEvent null {af_currency=EUR, af_price=499, af_revenue=4.99}"));
        ManLingSDK.getInstance().pay(payParams(499, "gem_60"));
        assertTrue(logged("AppsFlyer", "logEvent af_initiated_checkout {af_currency=USD, af_price=4.99}"));
        // Message 100102 carries the amount inside a nested JSON string. With no currency field,
        // af_currency is logged empty.
        ManLingSDK.getInstance().mhandler.obtainMessage(100102, "{\"data\":{\"data\":\"{\\\"amount\\\":1299}\"}}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppsFlyer", "logEvent af_purchase {af_currency=, af_revenue=12.99}"));
    }

    @Test
    public void channelPayGetsAnOrderFromTheServerFirst() throws Exception {
        startGameAndLogin();
        // Channel pay first gets an order from the server, and the logged order id starts with
        // 1033-.
        ManLingSDK.getInstance().toChannelPayExt(MLSDK.getInstance().getContext(), payParams(499, "gem_60"), new HashMap<>());
        waitForLog(PAY, "OrderId=1033-");
        assertTrue(logged(GAME, "onResult 11 fail"));

        params().put("MLSDK_AppKey", "not-the-app-key");
        ManLingSDK.getInstance().toChannelPayExt(MLSDK.getInstance().getContext(), payParams(499, "gem_60"), new HashMap<>());
        waitForLog(GAME, "onResult 11 sign error");
        // With a refused signature the store purchase never starts, so buyProduct is still logged
        // only once, from the first call.
        assertEquals(1, count(PAY, "buyProduct"));
    }

    @Test
    public void finishedPaymentIsReportedAsAPurchase() throws Exception {
        startGame();
        // The purchase is reported even though this test never logs in.
        ManLingSDK.getInstance().mhandler.obtainMessage(100102,
                "{\"data\":{\"data\":\"{\\\"amount\\\":1299,\\\"currency\\\":\\\"USD\\\"}\"}}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppsFlyer", "logEvent af_purchase {af_currency=USD, af_revenue=12.99}"));
    }
}
