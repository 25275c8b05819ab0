/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.MessageEvent
 * (play-services-wearable): one message received from a node.
 */
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
