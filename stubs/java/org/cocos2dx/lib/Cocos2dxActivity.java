package org.cocos2dx.lib;

import android.os.Bundle;
import android.util.Log;

import com.melredor.MLBaseActivity;
import com.melredor.menusdk.MLMUSDK;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKListener;
import com.melredor.sdk.utils.JSEditBoxUtils;
import com.melredor.sdk.verify.MelreDorToken;

/**
 * Stand-in for the Cocos2d-x engine's game activity (no engine or renderer here): it builds the
 * engine's audio helper and runs GL-thread work on the main thread; its onCreate also does the
 * game's part: the SDK listener and init, the edit-box helper and the floating menu.
 */
public class Cocos2dxActivity extends MLBaseActivity {
    private static final String TAG = "Cocos2dxActivity";
    /** Held here: the helper's static handler only holds it weakly. */
    private Cocos2dxAudioHelper audioHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioHelper = new Cocos2dxAudioHelper(this);
        new JSEditBoxUtils(this);
        MLSDK.getInstance().setSDKListener(new MLSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "onResult " + code + " " + msg);
            }

            @Override
            public void onLoginResult(MelreDorToken token) {
                Log.i(TAG, "onLoginResult userId=" + token.getUserID());
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "onLogout");
            }
        });
        MLSDK.getInstance().init(this);
        MLMUSDK.getInstance().showMenu(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
