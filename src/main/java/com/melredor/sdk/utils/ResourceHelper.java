package com.melredor.sdk.utils;

import android.content.Context;

/** Looks resources up by name, so the SDK needs no R class of the game's. */
public class ResourceHelper {
    /** name is "R.type.entry", e.g. "R.layout.ml_splash"; 0 when there is no such resource. */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
