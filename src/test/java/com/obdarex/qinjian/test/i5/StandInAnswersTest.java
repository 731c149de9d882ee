package com.obdarex.qinjian.test.i5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.NewsDateEntry;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.Recommendation;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.event.AlbumDetailRequest;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.HistoryPacket;
import com.obdarex.core.process.event.InviteCodeExchangeRequest;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.request.RecommendGroupRequester;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.GroupTimeSender;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Answers of the stand-in that the app's own requests read back: the invite-code card's
 * description and size, the world's label block cover and the featured page's group offer, a device's call mode setting, and the
 * days of the month a repeating schedule falls on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class StandInAnswersTest {
    private StubServer server;
    private final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(16);
    private final AckListener listener = new AckListener() {
        @Override
        public void onAck(ResponseEntity res) {
            events.add(res);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, "13800005501");
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    /** Sends a request and returns the first answer of the given type. */
    private ResponseEntity answer(int type, Runnable request) throws Exception {
        SessionManager.getInstance().getProcessor().addListener(type, listener);
        request.run();
        ResponseEntity res = events.poll(10, TimeUnit.SECONDS);
        SessionManager.getInstance().getProcessor().removeListener(type, listener);
        assertNotNull(res);
        return res;
    }

    @Test
    public void groupCardAndWorldBlockShowTheGroup() throws Exception {
        long gid = ((NamedValueResponse) answer(4103, () -> SessionManager.getInstance().getProcessor().send(
                GroupCommands.buildGroupCreate("登山群", "/i/m.png", 4, 0, "周末一起爬山", 1, 1)))).getValue();
        String code = ((FileInfoRequest) answer(4129, () -> GroupCommands.requestAvatarTypeSet(1, gid))).getFileName();
        InviteCodeExchangeRequest card = (InviteCodeExchangeRequest) answer(4130, () -> GroupCommands.requestContentSend(code));
        assertEquals("周末一起爬山", card.getExchangeInfo().getGroupDesc());
        assertEquals(1, card.getExchangeInfo().getMemberCount());

        String cover = null;
        for (Object block : (List<?>) ((CallEvent) answer(36874, () -> RecommendGroupRequester.requestRecommend(0))).param) {
            if (block instanceof Recommendation && ((Recommendation) block).getType() == 1) cover = ((Recommendation) block).getCoverUrl();
        }
        assertEquals("/i/m.png", cover);

        // an outsider's featured page offers the group
        SessionManager.getInstance().logout();
        Backend.logIn(server, "13800005502");
        GroupInfo offered = ((AlbumDetailRequest) answer(36872, () -> ChatCommandSender.sendPageRequest(0))).getGroupLists().get(0).getGroups().get(0);
        assertEquals(gid, offered.getGid());
        assertEquals("登山群", offered.getName());
        assertEquals("/i/m.png", offered.getAvatar());
    }

    @Test
    public void deviceCallModeIsKept() throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance(Backend.bindDevice("QL-5501").getDeviceId());
        DeviceConnectionManager.SettingListener settingListener = new DeviceConnectionManager.SettingListener() {
            @Override
            public void onSettingLoaded(QLoveSettingEntity entity) {
                results.add(entity);
            }

            @Override
            public void onSettingUpdated(QLoveSettingEntity entity, int type) {
                results.add("updated");
            }
        };
        manager.register(settingListener);
        // as the call screen's "call record" row sends it
        QLoveSettingEntity entity = new QLoveSettingEntity();
        entity.setIndex(16);
        entity.setTelFirewallMode(2);
        manager.sendSetting(entity);
        assertEquals("updated", results.poll(5, TimeUnit.SECONDS));
        manager.requestSettings();
        assertEquals(2, ((QLoveSettingEntity) results.poll(5, TimeUnit.SECONDS)).getTelFirewallMode());
        manager.unregister(settingListener);
    }

    @Test
    public void weeklyScheduleMarksEachWeekUntilItsEnd() throws Exception {
        long gid = Backend.createGroup("跑步群");
        Calendar day = Calendar.getInstance();
        day.set(2027, Calendar.MARCH, 1, 7, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        ScheduleMessage run = new ScheduleMessage();
        run.setTitle("晨跑");
        run.setStartTime2(start);
        run.setRepeat(2);
        day.set(Calendar.DAY_OF_MONTH, 31);
        run.setDeadline(day.getTimeInMillis());
        NewsItem post = new NewsItem();
        post.addContent(run);
        FeedCommands.sendUserBatch(new ArrayList<>(Collections.singletonList(gid)), post);

        List<NewsDateEntry> march = null;
        for (int i = 0; i < 50 && march == null; i++) {
            march = ((HistoryPacket) answer(32769, () -> GroupTimeSender.sendGroupTime(gid, start))).getItems();
        }
        assertEquals(1, march.size());
        List<Integer> days = new ArrayList<>();
        for (Long date : march.get(0).getDates()) {
            day.setTimeInMillis(date);
            days.add(day.get(Calendar.DAY_OF_MONTH));
        }
        assertEquals("[1, 8, 15, 22, 29]", days.toString());
        day.set(2027, Calendar.APRIL, 5);
        long april = day.getTimeInMillis();
        assertNull(((HistoryPacket) answer(32769, () -> GroupTimeSender.sendGroupTime(gid, april))).getItems());
    }
}
