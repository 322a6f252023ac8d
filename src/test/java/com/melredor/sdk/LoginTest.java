/*
 * Tests login, verification and logout through ManLingSDK, reading the results from log lines
 * under the Cocos2dxActivity tag and the analytics tags. A login right after openGame is refused,
 * while one after startGame goes through. The private token parser is called by reflection to
 * check what it stores in the MLSDK preferences and how it builds extData.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.melredor.sdk.verify.MelreDorToken;
import com.melredor.sdk.verify.MelreDorVerify;

import java.lang.reflect.Method;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.obsalor.GameTestBase;
import org.obsalor.R;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {
    private static final String GAME = "Cocos2dxActivity";

    @Test
    public void loginBeforeInitOnlyShowsATip() throws Exception {
        Cocos2dxActivity game = openGame();
        ManLingSDK.getInstance().login();
        // A login before init only shows a toast, and the init success that follows must not bring
        // a login result with code 4.
        assertEquals(game.getString(R.string.hw_yy_login_10), ShadowToast.getTextOfLatestToast());
        waitForLog(GAME, "onResult 1 init success");
        assertFalse(logged(GAME, "onResult 4"));
    }

    @Test
    public void loginIsVerifiedAndOnlyTheFirstLoginRegisters() throws Exception {
        Cocos2dxActivity game = startGame();
        ManLingSDK.getInstance().login();
        // Code 4 comes at once, while the loading dialog with the verify text stays up until the
        // server answers.
        assertTrue(logged(GAME, "onResult 4 login success"));
        assertTrue(logged("FirebaseAnalytics", "logEvent login"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(game.getString(R.string.ml_login_verify),
                ((TextView) loading.findViewById(R.id.ml_loading_text)).getText().toString());

        // The verified answer closes the dialog. The token's channel user id equals the uid saved
        // in the HWGame preferences.
        waitForLog(GAME, "onLoginResult userId=1");
        assertFalse(loading.isShowing());
        MelreDorToken token = MLSDK.getInstance().getUToken();
        String uid = game.getSharedPreferences("HWGame", Context.MODE_PRIVATE).getString("uid", null);
        assertEquals(uid, token.getSdkUserID());
        SharedPreferences cache = game.getSharedPreferences("MLSDK", Context.MODE_PRIVATE);
        // A non-guest login stores guestFlag "0" and an empty accessToken.
        assertEquals("0", cache.getString("guestFlag", null));
        assertEquals("", cache.getString("accessToken", null));
        assertTrue(logged("AppsFlyer", "logEvent af_complete_registration"));
        assertTrue(logged("FirebaseAnalytics", "logEvent sign_up"));

        // A second login by the same user gives a second result, but each registration event is
        // still logged only once.
        ManLingSDK.getInstance().login();
        waitFor("second login", () -> count(GAME, "onLoginResult userId=" + token.getUserID()) == 2);
        assertEquals(1, count("AppsFlyer", "logEvent af_complete_registration"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent sign_up"));
    }

    @Test
    public void refusedOrUnreadableVerificationGivesAnEmptyToken() throws Exception {
        startGame();
        // With a wrong app key the server refuses the signature. The game still gets a login
        // result, with a null user id, and the message is shown as a toast.
        params().put("MLSDK_AppKey", "not-the-app-key");
        ManLingSDK.getInstance().login();
        waitForLog(GAME, "onLoginResult userId=null");
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());

        // An unreachable server gives the same empty token, so the game gets an answer in both
        // failure cases.
        params().put("MLSDK_MainUrl", "https://localhost:1");
        ManLingSDK.getInstance().login();
        waitFor("second answer", () -> count(GAME, "onLoginResult userId=null") == 2);
        assertNull(MLSDK.getInstance().getUToken().getUserID());
    }

    @Test
    public void logoutNeedsALogin() throws Exception {
        startGame();
        // A logout before any login is ignored. After a login, it logs out of the channel and
        // tells the game.
        ManLingSDK.getInstance().logout();
        assertFalse(logged(GAME, "onLogout"));
        ManLingSDK.getInstance().login();
        waitForLog(GAME, "onLoginResult");
        ManLingSDK.getInstance().logout();
        assertTrue(logged("HWGame", "logout google"));
        assertTrue(logged(GAME, "onLogout"));
    }

    @Test
    public void authKeepsGuestTokensAndMergesExtData() throws Exception {
        Cocos2dxActivity game = startGame();
        // parseLoginResponse is private and static, so it is invoked by reflection with a null
        // target.
        Method parse = MelreDorVerify.class.getDeclaredMethod("parseLoginResponse", String.class);
        parse.setAccessible(true);
        SharedPreferences cache = game.getSharedPreferences("MLSDK", Context.MODE_PRIVATE);

        // A guest answer keeps its accessToken and stores guestFlag "1". extData holds the
        // server's extData keys plus the whole login data under LoginSuc.
        MelreDorToken guest = (MelreDorToken) parse.invoke(null,
                "{\"result\":200,\"data\":{\"userId\":\"7\",\"guestFlag\":1,\"accessToken\":\"acc\",\"extData\":{\"vip\":\"3\"}}}");
        assertEquals("acc", cache.getString("accessToken", null));
        assertEquals("1", cache.getString("guestFlag", null));
        Map extData = guest.getExtData();
        assertEquals("3", extData.get("vip"));
        assertTrue(((String) extData.get("LoginSuc")).contains("\"userId\":\"7\""));

        // Without guestFlag the stored accessToken is empty, and a null extData leaves only the
        // LoginSuc entry, so the size is 1.
        MelreDorToken member = (MelreDorToken) parse.invoke(null,
                "{\"result\":200,\"data\":{\"userId\":\"8\",\"accessToken\":\"acc\",\"extData\":null}}");
        assertEquals("", cache.getString("accessToken", null));
        assertEquals(1, member.getExtData().size());
        assertEquals("8", member.getUserID());
    }
}
