package org.obsalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import accountserver.AccountServer;
import com.manling.u8sdk.manlingsdk.ManlingGooglePaySDK;
import com.melredor.menusdk.MLMUSDK;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;
import com.melredor.sdk.ManLingSDK;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs the app under Robolectric against the account server stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * The SDK's singletons live as long as the process: each test starts the app afresh, once every
     * init it started has ended, so that none ends inside the next test.
     */
    @After
    public void resetSingletons() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MLSDK", Context.MODE_PRIVATE);
        waitFor("every init ends", () -> count("MLSDK", "init result:") >= prefs.getInt("Vists", 0));
        for (Class<?> c : new Class<?>[]{MLSDK.class, ManLingSDK.class, MLMUSDK.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ManlingGooglePaySDK.setPaid(false);
    }

    protected static MLSDKParams params() {
        return MLSDK.getInstance().getSDKParams();
    }

    /** Opens the game activity, whose onCreate starts the SDK init. */
    protected static Cocos2dxActivity openGame() throws Exception {
        AccountServer.start(params().getString("MLSDK_MainUrl"), params().getString("MLSDK_AppKey"));
        return Robolectric.setupActivity(Cocos2dxActivity.class);
    }

    /** Opens the game activity and waits for the game to hear "init success". */
    protected static Cocos2dxActivity startGame() throws Exception {
        Cocos2dxActivity game = openGame();
        waitForLog("Cocos2dxActivity", "onResult 1 init success");
        return game;
    }

    /** Starts the game and logs the player in, waiting for the verified login. */
    protected static Cocos2dxActivity startGameAndLogin() throws Exception {
        Cocos2dxActivity game = startGame();
        ManLingSDK.getInstance().login();
        waitForLog("Cocos2dxActivity", "onLoginResult userId=1");
        return game;
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }

    protected static void waitForLog(String tag, String text) throws InterruptedException {
        waitFor(tag + ": " + text, () -> logged(tag, text));
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    protected static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
