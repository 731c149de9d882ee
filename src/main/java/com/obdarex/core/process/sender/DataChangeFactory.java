/*
 * Static factories grouped by area (group, message, feed, unread) that each build a BundleResponse
 * tagged with one DataChangeType value. Where extra data is needed, it goes into an Android Bundle
 * under a fixed string key, and the receiver must read it back under that same key.
 */
package com.obdarex.core.process.sender;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.model.DataChangeType;

/**
 * 描述：各种事件变化的包的构建
 */
public class DataChangeFactory {

    public static class GroupFactory {
        /**
         * Puts the name under the key_name key; a null name is stored as null.
         */
        public static BundleResponse createKickedChange(String kickname) {
            BundleResponse response = new BundleResponse(DataChangeType.DataChangeType_Group_Kicked);
            Bundle bundle = new Bundle();
            bundle.putString("key_name", kickname);
            response.setBundle(bundle);
            return response;
        }

        /**
         * Carries only the change type, with no bundle.
         */
        public static BundleResponse createInviteAuditChange() {
            return new BundleResponse(DataChangeType.DataChangeType_Group_InviteAudit);
        }
    }

    public static class MsgFactory{

        /**
         * The message is stored as a Parcelable under key_msg, so the receiver reads it back with
         * getParcelable.
         */
        public static BundleResponse createDelStateChange(JyMessage message) {
            BundleResponse response = new BundleResponse(DataChangeType.DataChangeType_Msg_DelState);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_msg", message);
            response.setBundle(bundle);
            return response;
        }
        /**
         * Carries only the change type, with no bundle.
         */
        public static BundleResponse createPullNewMsgsChange() {
            return new BundleResponse(DataChangeType.DataChangeType_Msg_PullNewMsgs);
        }
    }


    public static class FeedFactory {

        /**
         * For example, createListChange(42) gives a Feed_ListChange response whose bundle holds
         * key_gid = 42.
         */
        public static BundleResponse createListChange(long id) {
            BundleResponse response = new BundleResponse(DataChangeType.DataChangeType_Feed_ListChange);
            Bundle bundle = new Bundle();
            bundle.putLong("key_gid", id);
            response.setBundle(bundle);
            return response;
        }
        /**
         * Uses the same key_gid key as createListChange, so receivers tell the two apart only by
         * the change type.
         */
        public static BundleResponse createNotifyChange(long id) {
            BundleResponse response = new BundleResponse(DataChangeType.DataChangeType_Feed_NotifyChange);
            Bundle bundle = new Bundle();
            bundle.putLong("key_gid", id);
            response.setBundle(bundle);
            return response;
        }
    }

    public static class UnReadFactory{

       /**
        * Carries only the change type, with no bundle.
        */
       public static BundleResponse createUnReadChange() {
            return new BundleResponse(DataChangeType.DataChangeType_UnRead_DataChange);
        }
    }
}
