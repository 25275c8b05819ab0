/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.WearableListenerService
 * (play-services-wearable): the app's service that receives Wearable messages while no screen
 * listens. Play services runs in this process here, so for each message MessageClient creates
 * every subclass declared as a service in the app's manifest, on the app's context, and runs
 * onCreate, onMessageReceived and onDestroy on it.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

public abstract class WearableListenerService extends Service
        implements MessageClient.OnMessageReceivedListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    static void deliver(Context context, MessageEvent event) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> serviceClass = Class.forName(serviceInfo.name, false, context.getClassLoader());
                if (!WearableListenerService.class.isAssignableFrom(serviceClass)) {
                    continue;
                }
                WearableListenerService service =
                        (WearableListenerService) serviceClass.getDeclaredConstructor().newInstance();
                service.attachBaseContext(context);
                service.onCreate();
                service.onMessageReceived(event);
                service.onDestroy();
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
