/*
 * Applies a batch of messages to the t_albumtag table in one callback. Each message is turned into
 * a JyAlbumTag by MessageConverter, and its message type picks the action: types 9 and 11 add the
 * tag if missing, 102 removes it, and 103 replaces it. Other types change nothing.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.MessageConverter;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class UpdateAlbumTagsBatch implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter owner;
    final List messages;

    UpdateAlbumTagsBatch(AlbumProcessCenter albumProcessCenter, List messages) {
        this.owner = albumProcessCenter;
        this.messages = messages;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return applyMessages(db);
    }

    public Void applyMessages(SQLiteDatabase db) {
        for (JyMessage message : (List<JyMessage>) messages) {
            // The conversion runs for every message, including types that are then ignored.
            JyAlbumTag tag = MessageConverter.toAlbumTag(message);
            if (message.getMsgType() == 9 || message.getMsgType() == 11) {
                // Tags are matched by news id, type, owner id and tag sequence. If one already
                // exists, both inserts are skipped, so repeated messages add nothing.
                if (owner.getAlbumTagByImgSeq(tag.getNewsId(), tag.getType(), tag.getOwnerId(), tag.getTagSeq()) == null) {
                    // The album entity goes in first, through AlbumInsert.insertAlbumIfAbsent, so
                    // the tag row does not refer to an album that is missing.
                    new AlbumInsert(owner, MessageConverter.toAlbumEntity(message)).insertAlbumIfAbsent(db);
                    db.insert("t_albumtag", null, owner.albumTagToContentValues(tag));
                }
            } else if (message.getMsgType() == 102) {
                // The news id is bound to the gid column, the type to to_type, the owner id to
                // to_id and the tag sequence to tag_seq.
                StringBuilder selection = new StringBuilder();
                selection
                        .append("gid").append("=? AND ")
                        .append("to_type").append("=? AND ")
                        .append("to_id").append("=? AND ")
                        .append("tag_seq").append("=?");

                String[] selectionArgs = {String.valueOf(tag.getNewsId()), String.valueOf(tag.getType()), String.valueOf(tag.getOwnerId()), String.valueOf(tag.getTagSeq())};
                db.delete("t_albumtag", selection.toString(), selectionArgs);
            } else if (message.getMsgType() == 103) {
                StringBuilder selection = new StringBuilder();
                selection
                        .append("gid").append("=? AND ")
                        .append("to_type").append("=? AND ")
                        .append("to_id").append("=? AND ")
                        .append("tag_seq").append("=?");

                String[] selectionArgs = {String.valueOf(tag.getNewsId()), String.valueOf(tag.getType()), String.valueOf(tag.getOwnerId()), String.valueOf(tag.getTagSeq())};
                db.delete("t_albumtag", selection.toString(), selectionArgs);
                // Delete, then insert: the row is replaced whether or not it existed before.
                db.insert("t_albumtag", null, owner.albumTagToContentValues(tag));
            }
        }

        return null;
    }
}
