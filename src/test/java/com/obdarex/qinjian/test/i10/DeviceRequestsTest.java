package com.obdarex.qinjian.test.i10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device requests against the back-end stand-in, as the device screens make them: a bound
 * device's contacts, reminders and settings, each result coming back as the event its screens
 * listen for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class DeviceRequestsTest {
    private static final String MOBILE = "13800005678";
    private StubServer server;
    private final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(20);
    private final AckListener listener = new AckListener() {
        @Override
        public void onAck(ResponseEntity response) {
            if (response instanceof CallEvent) {
                events.add(response);
            }
        }
    };

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, MOBILE);
    }

    @After
    public void stopServer() throws Exception {
        Backend.stop(server);
    }

    private CallEvent await(int type) throws Exception {
        SessionManager.getInstance().getProcessor().register(type, listener);
        CallEvent event = (CallEvent) events.poll(5, TimeUnit.SECONDS);
        assertEquals(type, event.getType());
        return event;
    }

    @Test
    public void contactAddedToDeviceIsListed() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0001");
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_CONTACT_ADD, listener);
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_CONTACT_LIST, listener);
        ContactController.addContacts(device.getDeviceId(), new String[]{"13900001111"}, new String[]{"奶奶"}, new int[]{2});
        assertNull(await(ContactController.EVENT_CONTACT_ADD).getError());

        ContactController.requestContactList(device.getDeviceId(), 0L);
        List<JyQLoveContact> contacts = (List<JyQLoveContact>) await(ContactController.EVENT_CONTACT_LIST).getData(0);
        assertEquals(1, contacts.size());
        assertEquals("奶奶", contacts.get(0).getName());
        assertEquals("13900001111", contacts.get(0).getMobile());
        assertEquals(2, contacts.get(0).getIndex());
        assertEquals(contacts, ContactController.getContacts(device.getDeviceId()));
    }

    @Test
    public void reminderAddedToDeviceIsListed() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0001");
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_BIGEVENT_ADD, listener);
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_BIGEVENT_LIST, listener);
        ContactController.addBigEvent(device.getDeviceId(), "看牙医", 1700000000000L, 2, 1);
        assertNull(await(ContactController.EVENT_BIGEVENT_ADD).getError());

        ContactController.requestCalendarEvents(device.getDeviceId());
        List<JyQLoveBigEvent> list = (List<JyQLoveBigEvent>) await(ContactController.EVENT_BIGEVENT_LIST).getData(0);
        assertEquals(1, list.size());
        assertEquals("看牙医", list.get(0).getContent());
        assertEquals(1700000000000L, list.get(0).getTime());
        assertEquals(device.getDeviceId(), list.get(0).getDeviceId());
    }

    @Test
    public void unboundDeviceAnswersWithAnError() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0001");
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_UNBIND, listener);
        SessionManager.getInstance().getProcessor().register(ContactController.EVENT_CONTACT_LIST, listener);
        ContactController.unbindDevice(device.getDeviceId());
        assertNull(await(ContactController.EVENT_UNBIND).getError());
        ContactController.requestContacts(device.getDeviceId(), 0L);
        CallEvent refused = await(ContactController.EVENT_CONTACT_LIST);
        assertTrue(refused.getError() != null && refused.getResultCode() != 0);
    }

    @Test
    public void settingChangedIsReadBack() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0001");
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        DeviceConnectionManager.SettingListener settingListener = new DeviceConnectionManager.SettingListener() {
            @Override
            public void onSettingLoaded(QLoveSettingEntity entity) {
                results.add(entity);
            }

            @Override
            public void onSettingUpdated(QLoveSettingEntity entity, int type) {
                results.add("updated " + type);
            }
        };
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance(device.getDeviceId());
        manager.register(settingListener).requestSettings();
        QLoveSettingEntity setting = (QLoveSettingEntity) results.poll(5, TimeUnit.SECONDS);
        assertTrue(setting.isAutoTime());
        // the stand-in's device is online once bound
        assertTrue(manager.isOnline());

        // no setting named: all of them are sent
        setting.setAutoTime(false);
        setting.setSoundVolume(80);
        manager.sendSetting(setting);
        assertEquals("updated 0", results.poll(5, TimeUnit.SECONDS));

        manager.requestSettings();
        QLoveSettingEntity reread = (QLoveSettingEntity) results.poll(5, TimeUnit.SECONDS);
        assertFalse(reread.isAutoTime());
        assertEquals(80, reread.getSoundVolume());
        manager.unregister(settingListener);
    }
}
