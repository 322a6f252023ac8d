package com.manling.u8sdk.manlingsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the plug-in settings: read from the app's manifest meta-data. */
public class MLV2PluginFactory {
    private static final MLV2PluginFactory instance = new MLV2PluginFactory();

    public static MLV2PluginFactory getInstance() {
        return instance;
    }

    /** Whether a created role is reported to AppsFlyer (meta-data AF_REPORT_CREATE_ROLE). */
    public boolean isAfReportCreateRole(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getBoolean("AF_REPORT_CREATE_ROLE");
        } catch (Exception e) {
            return false;
        }
    }
}
