/*
 * Reads the Google advertising id by binding to the Play services identifier service and sending
 * one raw Binder transaction. The connection callback hands the binder over through a one-element
 * array and a latch, and the calling thread waits up to ten seconds. Once binding has started, the
 * finally block unbinds on every path.
 */
package com.garneria.common.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 向 Google Play 服务的广告ID服务查询 Google 广告ID（不依赖 Play services 库）。
 * 必须在子线程调用；服务不存在或没有应答时抛出异常。
 */
public class AdvertisingIdClient {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public static String getGoogleAdId(Context context) throws Exception {
        final IBinder[] binder = new IBinder[1];
        // onServiceConnected is delivered on the main thread, so awaiting this latch on that same
        // thread would only end by timeout.
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            // The await result is ignored; a timeout shows up as binder[0] still being null.
            connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder[0] == null) {
                throw new IOException("Google advertising id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // 方法1：getId()
                data.writeInterfaceToken(DESCRIPTOR);
                // Flags 0 make this a synchronous call. The reply starts with an exception header,
                // which readException rethrows, and only then holds the id string.
                binder[0].transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
