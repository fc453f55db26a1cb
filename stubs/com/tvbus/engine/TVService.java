/*
 * Stand-in for the TVBus P2P engine SDK (a native engine that no registry serves): only the
 * members this app calls. Starting the service brings the core up.
 */
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TVCore.getInstance().init();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
