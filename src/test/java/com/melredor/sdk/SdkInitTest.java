/*
 * Tests SDK init and the MLHttpUtils helpers under Robolectric. GameTestBase starts the local
 * account server and the game activity, and waits on log lines. A reachable server must fill in
 * the SDK's key, time and session data. An unreachable one must show a retry dialog, and the retry
 * must succeed once the URL is restored. Signing, header choice, POST failure and GET query
 * building are checked by direct calls.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import accountserver.AccountServer;
import com.manling.account.MLFunc;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.obsalor.GameTestBase;
import org.robolectric.shadows.ShadowAlertDialog;

public class SdkInitTest extends GameTestBase {

    @Test
    public void initReachesResult1ThroughTheAccountServer() throws Exception {
        startGame();
        assertNotNull(MLSDK.getInstance().getPublicKey());
        // getCurTime must lie within a minute of zero, so it cannot be the raw millisecond time
        // that the server put in its init reply.
        assertTrue(Math.abs(MLSDK.getInstance().getCurTime()) < 60000);
        assertTrue(MLSDK.getInstance().getExtInfo().startsWith("sid="));
        assertTrue(logged("HWGame", "init products gem_60,gem_300"));
        // Remote config: the fetch fails here, so the XML default (true) decides.
        waitForLog("FirebaseAnalytics", "logEvent prediction_spend");
    }

    @Test
    public void unreachableServerOffersARetryThatThenSucceeds() throws Exception {
        String mainUrl = params().getString("MLSDK_MainUrl");
        // The init request to port 1 fails, so the SDK shows its init error text in a retry dialog
        // instead of reporting success.
        params().put("MLSDK_MainUrl", "https://localhost:1");
        openGame();
        waitFor("retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("sdkerror1:init fail", shadowOf(dialog).getMessage().toString());

        // The URL is restored before the click, so the retried init reaches the running server.
        params().put("MLSDK_MainUrl", mainUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLog("Cocos2dxActivity", "onResult 1 init success");
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void signSortsSkipsEmptyLowerCasesHeadersAndAppendsTheSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Os", " Android ");
        headers.put("B", "3");
        // Trace: params and headers merge by lower-cased key and are sorted. Header B gives b=3,
        // which replaces the param's 2. The empty value is left out. X-App-Os becomes x-app-os
        // with its value trimmed to Android. The secret follows the last &.
        assertEquals(MLFunc.getManlingSign("a=1&b=3&x-app-os=Android&key"), MLHttpUtils.Sign(params, headers, "key"));
    }

    @Test
    public void headersTellTheChannelByItsLastTwoDigits() throws Exception {
        openGame();
        params().put("MLSDK_Overseas", "false");
        params().put("MLSDK_Channel", "61033");
        // Channel 61033 ends in 33 and yields haiwai under X-App-Manling. Channel 1002 ends in 02
        // and yields manling under X-App-ManLing, a key that differs only in case. That is why the
        // first key must then be absent.
        assertEquals("haiwai", MLHttpUtils.getHeaderParams().get("X-App-Manling"));
        params().put("MLSDK_Channel", "1002");
        Map headers = MLHttpUtils.getHeaderParams();
        assertEquals("manling", headers.get("X-App-ManLing"));
        assertNull(headers.get("X-App-Manling"));
    }

    @Test
    public void sendPostReportsARefusedConnection() {
        assertEquals("sdkerror1:init fail", MLHttpUtils.sendPost("https://localhost:1/v2/Init", new HashMap<>(), new HashMap<>()));
    }

    @Test
    public void httpGetReadsHttpsBodiesOnly() throws Exception {
        AccountServer.start(params().getString("MLSDK_MainUrl"), params().getString("MLSDK_AppKey"));
        Map<String, String> query = new HashMap<>();
        query.put("q", "a b");
        String body = MLHttpUtils.httpGet(params().getString("MLSDK_MainUrl") + "/v2/Info", query);
        // /v2/Info is not one of the server's three calls, so it echoes the raw path and query.
        // The space goes out as %20. The query joins with ?, or with & when the URL already has
        // one.
        assertEquals("no such call: GET /v2/Info?q=a%20b", new JSONObject(body).getString("msg"));
        body = MLHttpUtils.httpGet(params().getString("MLSDK_MainUrl") + "/v2/Info?v=1", query);
        assertEquals("no such call: GET /v2/Info?v=1&q=a%20b", new JSONObject(body).getString("msg"));
        assertNull(MLHttpUtils.httpGet("http://localhost:18443/v2/Info", null));
    }
}
