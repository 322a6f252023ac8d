package com.google.firebase.inappmessaging;

import android.util.Log;

/** Stand-in for Firebase In-App Messaging: no campaigns here, so it only logs its settings. */
public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        Log.i("FirebaseInAppMessaging", "data collection " + enabled);
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        Log.i("FirebaseInAppMessaging", "messages suppressed " + suppressed);
    }
}
