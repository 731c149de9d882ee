/*
 * Adapts HttpDownloader callbacks to FileLoader; the download's userdata must be the
 * FileLoader.Request that started it, since both callbacks cast it back before forwarding to the
 * owning loader.
 */
package com.obdarex.sdk.loader;

import com.obdarex.sdk.http.HttpDownloader;

class LoadListenerAdapter implements HttpDownloader.DownloadListener {

    final FileLoader owner;

    LoadListenerAdapter(FileLoader owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onProgress(String key, Object userdata, long length,
            long current, int percent) {
        owner.dispatchProgress((FileLoader.Request) userdata, key, percent);
    }

    @Override
    public void onResult(String key, Object userdata, boolean success,
            String path, int error, String msg) {

        // The loader's cancel runs with the download key before completion is dispatched, and the
        // downloaded file's path travels as the third argument.
        owner.cancel(key);
        owner.dispatchComplete((FileLoader.Request) userdata, success, path, msg);
    }
}
