package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Stand-in for the JPush push SDK's service: no push service here, so it only lets itself be bound. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
