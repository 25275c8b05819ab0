/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.Node
 * (play-services-wearable): a device of the Wearable network.
 */
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
