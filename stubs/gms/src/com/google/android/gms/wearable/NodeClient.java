/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.NodeClient
 * (play-services-wearable): the nodes this device is connected to. Here that is always the one
 * paired node, the other end of the same process.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class NodeClient {
    static final Node PAIRED_NODE = () -> "paired-node";

    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.singletonList(PAIRED_NODE));
    }
}
