package com.melredor.sdk;

import android.content.Intent;

/** Lifecycle calls of the game activity, forwarded by MLBaseActivity through MLSDK. */
public class MLActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
