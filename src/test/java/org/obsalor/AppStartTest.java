/*
 * Checks app startup against the manifest and the logging SDK stubs. The application class must
 * load parameters and start AppsFlyer. The splash must show its image and then start the game
 * activity. The push receiver and service must resolve from their intent filters.
 */
package org.obsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.melredor.sdk.ManLingSDK;
import com.melredor.sdk.SplashActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.fbApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends GameTestBase {

    @Test
    public void applicationLoadsParametersAndStartsAppsFlyer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof fbApplication);
        assertTrue(logged("MultiDex", "Installing application"));
        assertEquals("1033", params().getString("MLSDK_Channel"));
        assertTrue(logged("AppsFlyer", "start devKey=afDevKey-local"));
        // Called with null, getAppToken gives an empty string here.
        assertEquals("", ManLingSDK.getInstance().getAppToken(null));
        assertEquals("Obsalor", ManLingSDK.getAppName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashFadesInThenStartsTheGame() {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) splash.findViewById(R.id.ml_splash_img)).getDrawable());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Cocos2dxActivity.class.getName(), started.getComponent().getClassName());
        // The game activity is started no sooner than 2000 ms of uptime after the splash is set
        // up, and the splash finishes itself.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushReceiverAndServiceAreRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The action, category and package must all match the manifest's filter, or the query
        // finds no receiver. The log checked below has the tag and text that
        // JPushMessageReceiver.onReceive writes.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("org.obsalor").setPackage("org.obsalor");
        assertEquals(MyJPushMessageReceiver.class.getName(), pm.queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("JPush", "received cn.jpush.android.intent.RECEIVE_MESSAGE"));

        Intent service = new Intent("cn.jiguang.user.service.action").setPackage("org.obsalor");
        assertEquals(PushService.class.getName(), pm.queryIntentServices(service, 0).get(0).serviceInfo.name);
        // The service resolved from the manifest must give a binder when bound.
        assertTrue(Robolectric.buildService(PushService.class, service).create().get().onBind(service) != null);
    }
}
