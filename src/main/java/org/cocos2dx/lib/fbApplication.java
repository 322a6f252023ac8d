/*
 * Application class that installs MultiDex right after the base context is attached and forwards
 * the attach, create and configuration-change callbacks to the MLSDK singleton. The SDK hooks run
 * before the framework's own onCreate and onConfigurationChanged.
 */
package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.melredor.sdk.MLSDK;

public class fbApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        MLSDK.getInstance().onAppAttachBaseContext(this, base);
    }
    @Override
    public void onCreate() {
        MLSDK.getInstance().onAppCreate(this);
        super.onCreate();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MLSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
