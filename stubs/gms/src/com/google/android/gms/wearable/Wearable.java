/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.Wearable
 * (play-services-wearable): the Wearable data layer between a host program and its paired watch.
 * Here both ends run in this one process and each sees one connected node (NodeClient).
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api("Wearable.API");

    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }
}
