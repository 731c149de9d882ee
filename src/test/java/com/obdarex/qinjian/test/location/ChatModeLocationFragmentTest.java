/*
 * A location is sent in chat through ChatModeLocationFragment. The fragment sits in a bare
 * FragmentActivity with arguments naming group 77 as the target, and it gets a device fix through
 * LocationActivityTest.locate. A listed place is chosen and sent. The sent message is read from
 * the processor's private pendingRequests list by reflection, not from the server. The last entry
 * must be a MessageListPacket carrying a type 7 message with the place's name and coordinates.
 */
package com.obdarex.qinjian.test.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.ChatModeLocationFragment;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Send a location in chat: the places near the device are listed, the chosen one goes out as a location message. */
@RunWith(RobolectricTestRunner.class)
public class ChatModeLocationFragmentTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @SuppressWarnings("unchecked")
    @Test
    public void chosenPlaceIsSentToTheGroup() throws Exception {
        // Network access of the map library is turned off for the test.
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatModeLocationFragment fragment = new ChatModeLocationFragment();
        Bundle args = new Bundle();
        args.putInt("key_to_type", 2);
        args.putLong("key_gid", 77L);
        args.putLong("key_to_id", 77L);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views can be found right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LocationActivityTest.locate(host, 31.2402, 121.4901);

        ListView list = (ListView) host.findViewById(R.id.locationsel_loclist);
        // the device's place, then 外滩 and the places near it
        assertTrue(list.getAdapter().getCount() > 3);
        // With the rows laid out as the comment above says, position 2 is the first place after
        // the device's own row and 外滩.
        list.performItemClick(null, 2, 2);
        // The choice is handled through the main looper; idling one second of its clock runs the
        // posted work, delayed tasks included.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        host.findViewById(R.id.operation_send).performClick();

        Field pending = SessionManager.getInstance().getProcessor().getClass().getDeclaredField("pendingRequests");
        pending.setAccessible(true);
        List<RequestParams> queued = (List<RequestParams>) pending.get(SessionManager.getInstance().getProcessor());
        // The send must be the most recent queued request; any other type there makes the cast
        // throw.
        JyMessage sent = ((MessageListPacket) queued.get(queued.size() - 1)).getMessage();
        assertEquals(7, sent.getMsgType());
        assertEquals(77L, sent.getGroupId());
        assertEquals(2, sent.getToType());
        assertEquals("东方明珠广播电视塔", sent.getMsgContent());
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(31.2397, sent.getLatitude(), 1e-6);
        assertEquals(121.4998, sent.getLongitude(), 1e-6);
    }
}
