/*
 * Callback contract: an implementer receives a ResponseEntity through onAck.
 */
package com.obdarex.core.process.callback;

import com.obdarex.core.process.event.ResponseEntity;

public interface AckListener {
    void onAck(ResponseEntity res);
}
