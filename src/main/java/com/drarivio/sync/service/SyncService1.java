/*
 * Second copy of SyncService: it creates its own SyncAdapterImpl and hands out that adapter's sync
 * binder on bind.
 */
package com.drarivio.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.SyncAdapter;
import unnamed.SyncAdapterImpl;
import androidx.annotation.Nullable;

public class SyncService1 extends Service {

    public SyncAdapter syncAdapter;

    /**
     * Returns no binder while syncAdapter is still null instead of throwing.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return syncAdapter == null ? null : syncAdapter.getSyncBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, as in SyncService.
        syncAdapter = new SyncAdapterImpl();
    }
}
