/*
 * Restarts a failed upgrade download when the network monitor reports state 1.
 */
package com.obdarex.core.upgrade;

import com.obdarex.core.receiver.NetworkMonitorReceiver;

class NetworkStateListener implements NetworkMonitorReceiver.ConnectivityListener {
    final UpgradeManager outer ;

    NetworkStateListener(UpgradeManager manager) {
        this.outer = manager;
    }

    @Override
    public void onNetworkChanged(int state) {
        // Clearing the flag before startDownload means one event causes one restart attempt. A
        // later failure sets the flag again. Other states are ignored.
        if (outer.downloading.get() && state == 1) {
            outer.downloading.set(false);
            outer.startDownload();
        }
    }
}
