/*
 * Walks the launch path a player takes and prints each step. It starts the local account server,
 * sets up the splash, follows the intent the splash started into the game activity, and waits for
 * any init result. Then it prints every line the game logged under Cocos2dxActivity.
 */
package org.obsalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import accountserver.AccountServer;
import com.melredor.sdk.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, as a player would: `mvn -B test -Dtest=Launcher`. The account
 * server stand-in runs on this machine at the SDK parameters' main URL.
 */
public class Launcher extends GameTestBase {

    @Test
    public void start() throws Exception {
        AccountServer.start(params().getString("MLSDK_MainUrl"), params().getString("MLSDK_AppKey"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("shown: " + splash.getClass().getName());
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the splash's intent, so this follows whichever activity the splash
        // starts.
        Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The game is built with that same intent, so it sees whatever extras the splash put in.
        Activity game = Robolectric.buildActivity(gameClass, next).setup().get();
        System.out.println("shown: " + game.getClass().getName() + " (splash finishing: " + splash.isFinishing() + ")");
        // Any onResult line counts, whether init succeeded or failed.
        waitFor("an init result", () -> logged("Cocos2dxActivity", "onResult"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxActivity")) {
            System.out.println("game heard: " + item.msg);
        }
    }
}
