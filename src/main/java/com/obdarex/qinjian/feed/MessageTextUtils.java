/*
 * Derives display strings for chat lists: names and avatar URLs from Contact, ContactInfo and
 * Group, preview text for a JyMessage, and two in-place orderings of Group lists. Each lookup
 * tries its sources in a fixed order and falls back to an empty string or null when none has text;
 * the OrFallback-style helpers return the caller's input first and only consult a lookup when it
 * is empty. sortByRank stamps each group's extraTime before sorting with RankComparator, while
 * sortByTime uses TimeComparator.
 */
package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.phiz.PhizCache;

import java.util.Collections;
import java.util.List;

public class MessageTextUtils {

    /**
     * 构建单聊 -- 显示联系人真实名称
     */
    public static String displayNameOf(Group group, Contact contact) {
        // Nickname wins over the detail name; a null contact or neither having text gives an empty
        // string.
        String displayName = "";
        if (contact == null) return "";
        if (!TextUtils.isEmpty(contact.getNickname())) {
            displayName = contact.getNickname();
        } else if (contact.getDetail() != null && !TextUtils.isEmpty(contact.getDetail().getName())) {
            displayName = contact.getDetail().getName();
        }

        return displayName;
    }

    public static String displayNameOrFallback(String input, Group group, Contact contact) {
        if (TextUtils.isEmpty(input)) {
            return displayNameOf(group, contact);
        } else {
            return input;
        }
    }

    /**
     * The feed's own avatar URL, else the fallback (the contact's).
     */
    public static String avatarUrlOf(String url, Contact contact, String fallback) {
        // When url is null or empty the fallback is returned unchanged, so the result can still be
        // null or empty.
        return TextUtils.isEmpty(url) ? fallback : url;
    }

    /**
     * 根据联系人对象获取联系人的名称
     */
    public static String friendName(Contact contact) {

        if (contact == null) {
            return "";
        }

        //给好友用户设置的备注信息 不为空
        if (contact.getNickname() != null
                && !TextUtils.isEmpty(contact.getNickname().trim())) {
            // Only reached when the trimmed nickname has text; the untrimmed value is returned,
            // and a blank nickname falls through to the detail name, unlike displayNameOf.
            return contact.getNickname();
        } else if (contact.getDetail() != null
                && !TextUtils.isEmpty(contact.getDetail().getName())) {
            return contact.getDetail().getName();
        }
        return "";
    }

    /**
     * 获取联系人的显示名称
     */
    public static String groupDisplayName(ContactInfo contact) {

        if (contact == null) {
            return "";
        }
        //备注信息不为空
        if (contact.getRemark() != null
                && !TextUtils.isEmpty(contact.getRemark().trim())) {
            // The remark is checked after trimming, so a blank remark gives way to the name; the
            // name itself is not trimmed.
            return contact.getRemark();
        } else if (!TextUtils.isEmpty(contact.getName())) {
            return contact.getName();
        }
        return "";
    }

    /**
     * Takes the contact's getDisplayAvatar text first, then the profile's avatar (every caller
     * shows it as an avatar). Returns null, not "", when neither source has text.
     */
    public static String remarkOrNickname(Contact contact, ContactInfo contactInfo) {
        String name = null;
        if (contact != null && !TextUtils.isEmpty(contact.getDisplayAvatar())) {
            name = contact.getDisplayAvatar();
        } else if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getAvatar())) {
            name = contactInfo.getAvatar();
        }
        return name;
    }

    public static String nameWithRemarkFallback(String input, Contact contact, ContactInfo contactInfo) {
        // Empty input falls back to remarkOrNickname, so the result is null rather than empty when
        // no avatar text exists.
        return TextUtils.isEmpty(input) ? remarkOrNickname(contact, contactInfo) : input;
    }

    /**
     * The world avatar wins over the avatar (both callers show it as an avatar); returns null when
     * contactInfo is null or both are empty.
     */
    public static String fullGroupName(ContactInfo contactInfo) {
        String name = null;
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getWorldAvatar())) {
            name = contactInfo.getWorldAvatar();
        } else if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getAvatar())) {
            name = contactInfo.getAvatar();
        }
        return name;
    }

    /**
     * 根据联系人获取发送消息人的名字
     */
    public static String senderNameOf(ContactInfo contact) {

        if (contact == null) {
            return "";
        }

        // The current user is shown as the localized chat_self string instead of a name, matched
        // by uid against the session.
        if (contact.getUid() == SessionManager.getInstance().getUid()) {
            return QinJianApplication.getInstance2().getString(R.string.chat_self);
        }
        if (!TextUtils.isEmpty(contact.getName())) {
            return contact.getName();
        }
        return "";
    }

    public static String memberDisplayName(Group group) {
        if (group == null) {
            return "";
        }

        if (!TextUtils.isEmpty(group.getName())) {
            return group.getName();
        }

        return "";
    }

    public static String memberNameOrFallback(String input, Group group) {
        if (TextUtils.isEmpty(input)) {
            return memberDisplayName(group);
        } else {
            return input;
        }
    }

    /**
     * 构建聊天信息预览信息
     */
    public static String previewText(JyMessage message) {
        String text = "";
        if (message == null) {
            return text;
        }
        // subType 3 overrides every msgType with the fixed tag; msgType values not listed below,
        // such as 8, leave the text empty.
        if (message.getSubType() == 3) {
            return "[消息]";
        }
        switch (message.getMsgType()) {
            case 1:
                text = message.getMsgContent();
                break;
            case 2:
                text = "[图片]";
                break;
            case 3:
                text = "[手写]";
                break;
            case 4:
                text = "[语音]";
                break;
            case 5:
                // The preview is the bracketed name that PhizCache returns for the msgContent.
                text = "[" + PhizCache.getInstance().getPhiz(message.getMsgContent()).getName() + "]";
                break;
            case 6:
                text = "[贺卡]";
                break;
            case 7:
                text = "[位置]";
                break;
            case 9:
                text = "[图片标签]";
                break;
            case 10:
                text = message.getMsgContent();
                break;
            case 11:
                text = "[视频]";
                break;
            case 12:
                // Card messages use the file content title, falling back to the generic card label
                // only when file content is missing; the title itself is returned as is.
                if (message.getFileContent() != null) {
                    text = message.getFileContent().getTitle();
                } else {
                    text = "[卡片消息]";
                }
                break;
        }
        return text;
    }

    public static List<Group> sortByTime(List<Group> src) {
        if (src == null || src.size() == 0) {
            return src;
        }
        // Sorts the given list in place by ascending createTime and returns the same list; null or
        // empty input is returned as passed.
        Collections.sort(src, new TimeComparator());
        return src;
    }

    /**
     * Synchronized on the class, so two calls run one at a time, stamping and sorting without
     * interleaving.
     */
    public static synchronized void sortByRank(List<Group> src, LongSparseArray<Long> orders) {
        if (src == null || src.size() == 0) {
            return;
        }

        if (orders != null) {
            for (int i = 0; i < src.size(); i++) {
                long groupId = src.get(i).getGroupId();
                int index = orders.indexOfKey(groupId);
                if (index >= 0) {
                    // The stamp is position plus one plus the stored order, e.g. index 2 with
                    // order 5 gives 8; groups without an order get 0 and RankComparator puts them
                    // after all stamped groups. With a null orders map no stamps change and the
                    // existing extraTime values are sorted.
                    src.get(i).setExtraTime(i + 1 + orders.get(groupId));
                } else {
                    src.get(i).setExtraTime(0);
                }
            }
        }

        Collections.sort(src, new RankComparator());
    }
}
