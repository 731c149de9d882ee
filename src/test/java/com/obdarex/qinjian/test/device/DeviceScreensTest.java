/*
 * Drives device jobs through their screens and checks the outcome through ContactController's
 * requests and caches. Each test logs in with MOBILE and binds a device, and its listener queues
 * every CallEvent of the registered types. Await takes the next one and requires the expected type
 * and no error, so requests must be awaited in the order they were made. The sound test compares
 * the cached touch-sound setting with the screen's check box before and after a tap.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QloveAllCalendarActivity;
import com.obdarex.qinjian.activity.QLoveToolsSoundActivityTwo;
import com.obdarex.qinjian.activity.QloveCalendarAddActivity;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Device jobs through their screens, against the back-end stand-in: a reminder added through the
 * calendar screens is listed; a sound setting switched on its screen is stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private static final String MOBILE = "13800007788";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();
    /**
     * A fresh queue for each test, as JUnit builds a new instance per test method; add throws once
     * 20 unread replies are held.
     */
    private final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(20);
    private final AckListener listener = new AckListener() {
        @Override
        public void onAck(ResponseEntity response) {
            if (response instanceof CallEvent) {
                events.add(response);
            }
        }
    };

    /**
     * Takes the oldest queued reply, waiting up to 5 seconds; a timeout gives null and getType
     * then throws, failing the test.
     */
    private CallEvent await(int type) throws Exception {
        CallEvent event = (CallEvent) events.poll(5, TimeUnit.SECONDS);
        assertEquals(type, event.getType());
        assertNull(event.getError());
        return event;
    }

    /**
     * Logs in with MOBILE on the rule's server, then binds the device and returns its info.
     */
    private JyQLoveDeviceInfo bind(String deviceId) throws Exception {
        Backend.logIn(backend.server, MOBILE);
        return Backend.bindDevice(deviceId);
    }

    /** The calendar list's add button opens the editor; its text, date and type are saved. */
    @Test
    public void reminderAddedThroughTheScreensIsListed() throws Exception {
        JyQLoveDeviceInfo device = bind("QL-0002");

        // Passes the device to the list screen under the key_content extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QloveAllCalendarActivity.class)
                .putExtra("key_content", device);
        QloveAllCalendarActivity calendar = Robolectric.buildActivity(QloveAllCalendarActivity.class, open).setup().get();
        calendar.findViewById(R.id.calendar_add_icon).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(QloveCalendarAddActivity.class.getName(), next.getComponent().getClassName());

        QloveCalendarAddActivity editor = Robolectric.buildActivity(QloveCalendarAddActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.add_calendar_content_tv)).setText("复诊");
        // One day ahead: 24 × 3600 × 1000 = 86,400,000 ms after now, computed in long arithmetic.
        long day = System.currentTimeMillis() + 24L * 3600 * 1000;
        editor.onTimeChanged(day); // the date picker's answer
        // The assertions at the end expect event type 2 for the saved reminder after this choice.
        editor.findViewById(R.id.add_calendar_dangao).performClick();
        editor.findViewById(R.id.calendar_done_icon).performClick();
        // The main looper is idled every 50 ms, for at most 100 rounds or about 5 seconds, until
        // the editor finishes; the assertion after the loop fails if it never does.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(editor.isFinishing());

        // The listener is registered only now and only for the list type, so the queue holds
        // nothing from the save.
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_BIGEVENT_LIST, listener);
        ContactController.requestEvents(device.getDeviceId());
        await(ContactController.EVENT_BIGEVENT_LIST);
        List<JyQLoveBigEvent> list = ContactController.getBigEvents(device.getDeviceId());
        assertEquals(1, list.size());
        assertEquals("复诊", list.get(0).getContent());
        assertEquals(2, list.get(0).getEventType());
    }

    /** A picture reminder opened in the editor and saved as it is keeps its date and type. */
    @Test
    public void pictureReminderSavedUnchangedKeepsItsDateAndType() throws Exception {
        JyQLoveDeviceInfo device = bind("QL-0004");
        // All three reply types go to the one queue, so the awaits below must follow the order of
        // the requests.
        for (int type : new int[]{ContactController.EVENT_BIGEVENT_ADD, ContactController.EVENT_BIGEVENT_UPDATE, ContactController.EVENT_BIGEVENT_LIST}) {
            SessionManager.getInstance().getProcessor().registerListener(type, listener);
        }
        long day = System.currentTimeMillis() + 24L * 3600 * 1000;
        // The last assertion expects event type 3 back, so this 3 is the type that must be kept.
        ContactController.addBigEvent(device.getDeviceId(), "http://example.com/card.jpg", day, 3, 2);
        await(ContactController.EVENT_BIGEVENT_ADD);
        ContactController.requestEvents(device.getDeviceId());
        await(ContactController.EVENT_BIGEVENT_LIST);

        QloveCalendarAddActivity editor = Robolectric.buildActivity(QloveCalendarAddActivity.class, new Intent()
                .putExtra("bigEvent", ContactController.getBigEvents(device.getDeviceId()).get(0))).setup().get();
        // Saved with nothing changed; the reply must be an update, not an add.
        editor.findViewById(R.id.calendar_done_icon).performClick();
        await(ContactController.EVENT_BIGEVENT_UPDATE);
        ContactController.requestEvents(device.getDeviceId());
        await(ContactController.EVENT_BIGEVENT_LIST);
        JyQLoveBigEvent saved = ContactController.getBigEvents(device.getDeviceId()).get(0);
        // Date and type must match what was added, which shows the untouched editor sent them back
        // as they were.
        assertEquals(day, saved.getTime());
        assertEquals(3, saved.getEventType());
    }

    /** A tap on the touch-sound row sends the flipped setting; the back end gives it back. */
    @Test
    public void soundSettingSwitchedOnTheScreenIsReadBack() throws Exception {
        JyQLoveDeviceInfo device = bind("QL-0003");
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_SETTINGS, listener);
        // The settings are fetched first so getSetting has a cached value to compare against.
        ContactController.getDeviceSetting(device.getDeviceId());
        await(ContactController.EVENT_SETTINGS);
        boolean before = ContactController.getSetting(device.getDeviceId()).isTouchSoundEnabled();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveToolsSoundActivityTwo.class)
                .putExtra("key_content", device);
        QLoveToolsSoundActivityTwo sound = Robolectric.buildActivity(QLoveToolsSoundActivityTwo.class, open).setup().get();
        // Lets the screen's queued main-thread work run before its check box is read.
        shadowOf(Looper.getMainLooper()).idle();
        LeftTextRightCheckLayout touch = (LeftTextRightCheckLayout) sound.findViewById(R.id.qlove_tools_sound_touch);
        assertEquals(before, touch.getCheckBox().isChecked());
        // The tap sends the flipped value; the check box is checked against it only after the
        // settings reply and another idle.
        touch.performClick();
        await(ContactController.EVENT_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, touch.getCheckBox().isChecked());

        // A fresh fetch shows the back end stored the flipped value, not only the screen.
        ContactController.getDeviceSetting(device.getDeviceId());
        await(ContactController.EVENT_SETTINGS);
        assertEquals(!before, ContactController.getSetting(device.getDeviceId()).isTouchSoundEnabled());
    }
}
