package com.obdarex.qinjian.util;

import com.obdarex.core.config2.ServerConfigManager;

/**
 * One-time setup of the main process at start: asks the config host for the server addresses
 * (API, upload, download, socket) when the stored ones are due for a refresh.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init() {
        ServerConfigManager.getInstance().requestConfig();
    }
}
