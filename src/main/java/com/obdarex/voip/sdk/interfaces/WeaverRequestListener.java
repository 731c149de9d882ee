package com.obdarex.voip.sdk.interfaces;

import com.obdarex.voip.sdk.model.WeaverRequest;

/**
 * Told when WeaverService has carried out a request.
 */
public interface WeaverRequestListener {
    void onRequestFinshed(WeaverRequest request);
}
