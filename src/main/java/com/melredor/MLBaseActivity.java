/*
 * Relays its activity's lifecycle steps and activity results to MLSDK, which passes each one to
 * every registered MLActivityCallbackAdapter.
 */
package com.melredor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melredor.sdk.MLSDK;

/** Forwards the activity's lifecycle and results to the callbacks registered with MLSDK. */
public class MLBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks run after the platform's own setup.
        MLSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MLSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLSDK.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown uses the opposite order: the callbacks run before super.onDestroy, while the
        // activity has not yet been torn down.
        MLSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
