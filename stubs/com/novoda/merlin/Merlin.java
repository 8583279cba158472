// Stand-in for Novoda Merlin (com.novoda.merlin.Merlin), which no registry serves here: a small
// working network-status watcher on ConnectivityManager's connectivity broadcast.
package com.novoda.merlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.novoda.merlin.registerable.bind.Bindable;
import com.novoda.merlin.registerable.connection.Connectable;
import com.novoda.merlin.registerable.disconnection.Disconnectable;

import java.util.ArrayList;
import java.util.List;

/**
 * bind() reports the current status to every Bindable, then listens for connectivity broadcasts
 * until unbind(). A broadcast that changes availability calls every Connectable or Disconnectable.
 */
public class Merlin {

    private static final String TAG = "Merlin";

    private final Context context;
    private final boolean logging;
    private final List<Connectable> connectables = new ArrayList<>();
    private final List<Disconnectable> disconnectables = new ArrayList<>();
    private final List<Bindable> bindables = new ArrayList<>();
    private BroadcastReceiver receiver;
    private boolean available;

    private Merlin(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        disconnectables.add(disconnectable);
    }

    public void registerBindable(Bindable bindable) {
        bindables.add(bindable);
    }

    public void bind() {
        if (receiver != null) {
            return;
        }
        available = readAvailability();
        log("bind, available: " + available);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkStatus status = new NetworkStatus(available);
        for (Bindable bindable : new ArrayList<>(bindables)) {
            bindable.onBind(status);
        }
    }

    public void unbind() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            log("unbind");
        }
    }

    private void onConnectivityChanged() {
        boolean nowAvailable = readAvailability();
        if (nowAvailable == available) {
            return;
        }
        available = nowAvailable;
        log("connectivity changed, available: " + available);
        if (available) {
            for (Connectable connectable : new ArrayList<>(connectables)) {
                connectable.onConnect();
            }
        } else {
            for (Disconnectable disconnectable : new ArrayList<>(disconnectables)) {
                disconnectable.onDisconnect();
            }
        }
    }

    /**
     * Availability is read only from the active network's connected flag. Merlin itself also
     * checks that a host can be reached, so here a network with no internet counts as available.
     */
    private boolean readAvailability() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    public static class Builder {

        private boolean logging;

        public Builder withLogging(boolean logging) {
            this.logging = logging;
            return this;
        }

        /**
         * Connect, disconnect and bind callbacks are always delivered here, so this only keeps the
         * builder chain.
         */
        public Builder withAllCallbacks() {
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context, logging);
        }
    }
}
