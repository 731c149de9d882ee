package com.obdarex.qinjian.presenter;

/**
 * Told when a presenter has loaded its data, or failed to.
 */
public interface DataListener {
    void onDataLoaded(String modelName, int action, Object data);

    void onDataLoadError(String modelName, int action, String errorMessage);
}
