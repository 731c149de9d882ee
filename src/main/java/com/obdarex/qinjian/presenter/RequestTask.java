package com.obdarex.qinjian.presenter;

import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.model.WeaverRequest;

/**
 * One request to the call engine; it runs once its listener is set and hands the finished request
 * to it.
 */
public class RequestTask implements WeaverRequestListener {
    private final WeaverRequest request;
    private Listener listener;

    RequestTask(int type, long... values) {
        request = new WeaverRequest(type, this).setValues(values);
    }

    public RequestTask setListener(Listener listener) {
        this.listener = listener;
        WeaverService.getInstance().dispatchRequest(request);
        return this;
    }

    @Override
    public void onRequestFinshed(WeaverRequest request) {
        if (listener != null) {
            listener.onFinished(request);
        }
    }

    public interface Listener {
        void onFinished(WeaverRequest request);
    }
}
