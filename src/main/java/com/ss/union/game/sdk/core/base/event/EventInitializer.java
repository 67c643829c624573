/*
 * Copies the device id, install id and oaid into HeaderManager whenever AppLog reports them,
 * through two listeners registered with AppLogManager. It also queues the removal of expired
 * stored events; the passed context is not read.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.DeviceIdListener;
import com.ss.union.game.sdk.core.applog.OaidCallback;

/**
 * Hands the AppLog ids to the event header once they are known and drops stored events older
 * than ten days.
 */
class EventInitializer {
    static void init(Context context) {
        AppLogManager.getInstance().addDeviceIdListener(new DeviceIdListener() {
            @Override
            public void onDeviceIdLoaded(String did, String iid) {
                HeaderManager.getInstance().setBdDid(did);
                HeaderManager.getInstance().setInstallId(iid);
            }
        });
        AppLogManager.getInstance().addOaidCallback(new OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                HeaderManager.getInstance().setOaid(oaid);
            }
        });
        // The cleanup runs on SafeThread rather than on the calling thread, so init returns
        // without waiting on database work.
        SafeThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventDatabase.getInstance().deleteExpiredEvents();
            }
        });
    }
}
