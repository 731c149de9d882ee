/*
 * Checks that a device's requests are refused once it has been unbound. The test binds a device,
 * registers one listener for the unbind and contact-list event types, unbinds, then asks for the
 * device's contacts. Replies reach a bounded queue, and await takes them in arrival order, so each
 * reply must arrive before the next one awaited.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device requests against the back-end stand-in, as the device screens make them: once the
 * device is unbound, its requests come back refused, as the error event its screens listen for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class DeviceRequestsTest {
    private static final String MOBILE = "13800005678";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule(MOBILE);
    /**
     * Holds the replies in arrival order; at 20 unread entries, add throws IllegalStateException.
     */
    private final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(20);
    private final AckListener listener = new AckListener() {
        @Override
        public void onAck(ResponseEntity response) {
            // Only CallEvent replies are queued, since await casts whatever it takes to CallEvent.
            if (response instanceof CallEvent) {
                events.add(response);
            }
        }
    };

    /**
     * Registers the listener for the type, then takes the head of the queue whatever its type; if
     * nothing comes within 5 seconds, poll gives null and getType throws NullPointerException,
     * failing the test.
     */
    private CallEvent await(int type) throws Exception {
        SessionManager.getInstance().getProcessor().registerListener(type, listener);
        CallEvent event = (CallEvent) events.poll(5, TimeUnit.SECONDS);
        assertEquals(type, event.getType());
        return event;
    }

    @Test
    public void unboundDeviceAnswersWithAnError() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0001");
        // Both types are registered before the unbind is sent, so neither reply can come before
        // its listener is in place.
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_UNBIND, listener);
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_CONTACT_LIST, listener);
        ContactController.unbindDevice(device.getDeviceId());
        // A null error means the unbind itself went through.
        assertNull(await(ContactController.EVENT_UNBIND).getError());
        ContactController.requestContacts(device.getDeviceId(), 0L);
        CallEvent refused = await(ContactController.EVENT_CONTACT_LIST);
        // The refusal has to carry both an error and a result code other than 0.
        assertTrue(refused.getError() != null && refused.getResultCode() != 0);
    }
}
