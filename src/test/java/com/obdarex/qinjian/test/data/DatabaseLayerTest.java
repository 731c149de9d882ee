/*
 * Writes a group twice through the group DAO of user 1001's database and a message through the
 * album DAO, then reads both back. The checks show that a second write with the same group id
 * replaces the stored row rather than adding one, and that a message is found again by its local
 * sequence number. All calls go through one DatabaseManager obtained for that user id.
 */
package com.obdarex.qinjian.test.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user's database keeps a group and a chat message that the processor writes, and reads them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class DatabaseLayerTest {

    @Test
    public void groupAndMessageAreStoredAndReadBack() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), 1001L);

        Group group = new Group();
        group.setGroupId(77L);
        group.setName("家人群");
        group.setMax(50);
        // The same group id, 77, is written twice. After the rename, getGroups still returns one
        // row and the name read back is the second one. The max of 50 is still set on the object
        // at the second write.
        db.getGroupDao().updateGroup(group);
        group.setName("家人");
        db.getGroupDao().updateGroup(group);
        Group back = db.getGroupDao().getMainGroup(77L);
        assertEquals("家人", back.getName());
        assertEquals(50, back.getMax());
        assertEquals(1, db.getGroupDao().getGroups().size());
        // An id that was never written, 78, gives null rather than an empty group.
        assertNull(db.getGroupDao().getMainGroup(78L));

        JyMessage message = new JyMessage();
        message.setToType(1);
        message.setToId(77L);
        message.setGroupId(77L);
        message.setCreatorUid(1001L);
        message.setMsgType(1);
        message.setMsgSeqLocal(555L);
        message.setMsgContent("晚上一起吃饭");
        message.setCreateTime(1700000000000L);
        db.getAlbumDao().insertMessage(message);
        // The lookup uses the local sequence 555 set above; no server sequence is set on this
        // message.
        JyMessage read = db.getAlbumDao().getMessageByLocalMsgId(555L);
        assertNotNull(read);
        assertEquals("晚上一起吃饭", read.getMsgContent());
        assertEquals(77L, read.getGroupId());
        assertEquals(1001L, read.getCreatorUid());
    }
}
