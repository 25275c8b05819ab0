/*
 * Stand-in for Google Play services' com.google.android.gms.wearable.MessageClient
 * (play-services-wearable). Both ends of the Wearable network run in this process: sendMessage
 * hands the MessageEvent, on the main thread, to every listener this app added with addListener
 * and to the app's WearableListenerService subclasses declared in its manifest; the returned
 * task then completes with the message's request id.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MessageClient {

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    /** Listeners per application, as Play services keeps them per app process. */
    private static final Map<Context, Set<OnMessageReceivedListener>> LISTENERS = new WeakHashMap<>();
    private static int lastRequestId;

    private final Context context;

    MessageClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        synchronized (LISTENERS) {
            Set<OnMessageReceivedListener> listeners = LISTENERS.get(context);
            if (listeners == null) {
                listeners = new LinkedHashSet<>();
                LISTENERS.put(context, listeners);
            }
            listeners.add(listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        boolean removed;
        synchronized (LISTENERS) {
            Set<OnMessageReceivedListener> listeners = LISTENERS.get(context);
            removed = listeners != null && listeners.remove(listener);
        }
        return Tasks.forResult(removed);
    }

    /**
     * nodeId is ignored in this stub: the message goes to this app's own listeners whatever node
     * is named, whereas the real client delivers it to that node only.
     */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        final int requestId;
        synchronized (LISTENERS) {
            requestId = ++lastRequestId;
        }
        final MessageEvent event = new Event(path, data, NodeClient.PAIRED_NODE.getId());
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<OnMessageReceivedListener> listeners;
            synchronized (LISTENERS) {
                Set<OnMessageReceivedListener> added = LISTENERS.get(context);
                listeners = added == null ? new ArrayList<>() : new ArrayList<>(added);
            }
            for (OnMessageReceivedListener listener : listeners) {
                listener.onMessageReceived(event);
            }
            WearableListenerService.deliver(context, event);
            source.setResult(requestId);
        });
        return source.getTask();
    }

    private static final class Event implements MessageEvent {
        private final String path;
        private final byte[] data;
        private final String sourceNodeId;

        Event(String path, byte[] data, String sourceNodeId) {
            this.path = path;
            this.data = data;
            this.sourceNodeId = sourceNodeId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }
    }
}
