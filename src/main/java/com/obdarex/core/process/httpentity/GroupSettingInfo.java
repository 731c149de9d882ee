/*
 * Carries one group setting change: gid names the group, type picks the setting, and only the
 * fields that type uses matter. GroupSettingRequestEntity turns it into request parameters. The
 * two static apply methods copy the same value onto a local Group or Contact. Group-wide types 1,
 * 2, 3, 5, 7, 8, 15 and 16 go through applyGroupSettings, and per-member types 4 and 9 to 13 go
 * through applyUserSettings. Each method leaves its target untouched for the other's types, so
 * both can be called with the same object.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;

public class GroupSettingInfo {

    private long gid;
    /**
     * Type codes and the fields they use: 1 displayNickname; 2 avatarType, avatar and avatarKey; 3
     * max; 4 nickname; 5 noDisturb; 7 name; 8 verify; 9 publicBirthday; 10 publicMobile; 11
     * feedNotify; 12 chatNotify; 13 userAvatarType, userAvatar and userAvatarKey; 15 description;
     * 16 publicDiscuss.
     */
    private int type; // 设置项类型

    private int avatarType;
    private String name;
    private String avatar;
    private int max;
    private String nickname;
    private int displayNickname; // 是否显示群昵称
    private int noDisturb;// 免打扰
    private int verify;// 入群验证
    private int publicBirthday;// 是否对群成员公开生日信息
    private int publicMobile;// 是否对群成员公开手机信息
    private int feedNotify;// 关闭或开启群邻圈消息通知
    private int chatNotify;// 关闭或开启群聊天消息通知
    private int userAvatarType;// 用户群头像类型
    private String userAvatar;// 自定义头像Url
    /**
     * userAvatarKey reaches the Contact through applyUserSettings type 13, but the request entity
     * does not send it.
     */
    private String userAvatarKey;// 设置自定义的头像的key
    private int publicDiscuss;
    /**
     * avatarKey reaches the Group through applyGroupSettings type 2, but the request entity does
     * not send it.
     */
    private String avatarKey;
    private String description;

    /**
    *   根据type应用设置
    **/
    public static void applyGroupSettings(Group group, GroupSettingInfo settings) {
        // Reads the private type field directly, and a null settings throws here. Any type without
        // a case, such as 4, 6, 9 to 14 or an unknown code, leaves group unchanged. For example,
        // type 7 with name "A" calls only group.setName("A").
        switch(settings.type) {
            case 1:
                group.setDisplayNickname(settings.getDisplayNickname());
                break;
            case 2:
                group.setAvatarType(settings.getAvatarType());
                group.setAvatar(settings.getAvatar());
                // The Group's custom avatar takes the key, not the avatar URL set on the line
                // above.
                group.setCustomAvatar(settings.getAvatarKey());
                break;
            case 3:
                group.setMax(settings.getMax());
                break;
            case 5:
                group.setNoDisturb(settings.getNoDisturb());
                break;
            case 7:
                group.setName(settings.getName());
                break;
            case 8:
                group.setVerify(settings.getVerify());
                break;
            case 15:
                group.setDescription(settings.getDescription());
                break;
            case 16:
                group.setPublicDiscuss(settings.getPublicDiscuss());
                break;
        }
    }

    /**
     *   根据type应用设置
     **/
    public static void applyUserSettings(Contact contact, GroupSettingInfo settings) {
        // Any type without a case, including every group-wide type and 6 or 14, leaves contact
        // unchanged. For example, type 9 with publicBirthday 1 calls only
        // contact.setPublicBirthday(1).
        switch(settings.type) {
            case 4:
                contact.setNickname(settings.getNickname());
                break;
            case 9:
                contact.setPublicBirthday(settings.getPublicBirthday());
                break;
            case 10:
                contact.setPublicMobile(settings.getPublicMobile());
                break;
            case 11:
                contact.setFeedNotify(settings.getFeedNotify());
                break;
            case 12:
                contact.setChatNotify(settings.getChatNotify());
                break;
            case 13:
                contact.setAvatarType(settings.getUserAvatarType());
                contact.setAvatar(settings.getUserAvatar());
                // Type 13 is the only member case that writes three fields: avatar type, avatar
                // URL and the key given to setCustomAvatar.
                contact.setCustomAvatar(settings.getUserAvatarKey());
                break;
        }
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMax() {
        return max;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDisplayNickname() {
        return displayNickname;
    }

    public void setDisplayNickname(int displayNickname) {
        this.displayNickname = displayNickname;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public int getVerify() {
        return verify;
    }

    public int getPublicBirthday() {
        return publicBirthday;
    }

    public void setPublicBirthday(int publicBirthday) {
        this.publicBirthday = publicBirthday;
    }

    public int getPublicMobile() {
        return publicMobile;
    }

    public int getFeedNotify() {
        return feedNotify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getChatNotify() {
        return chatNotify;
    }

    public void setPublicMobile(int publicMobile) {
        this.publicMobile = publicMobile;
    }

    public void setFeedNotify(int feedNotify) {
        this.feedNotify = feedNotify;
    }

    public void setChatNotify(int chatNotify) {
        this.chatNotify = chatNotify;
    }

    public int getUserAvatarType() {
        return userAvatarType;
    }

    public void setUserAvatarType(int userAvatarType) {
        this.userAvatarType = userAvatarType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getUserAvatarKey() {
        return userAvatarKey;
    }

    public void setUserAvatarKey(String userAvatarKey) {
        this.userAvatarKey = userAvatarKey;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
