/*
 * Turns a GroupSettingInfo into the parameter map for a group setting request, and setSettings
 * must be called before buildParams. gid and type are always sent as strings. The switch then adds
 * the field or fields for that type, using the same type codes as GroupSettingInfo's apply
 * methods.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class GroupSettingRequestEntity extends ServerHttpRequestBaseEntity {

    private GroupSettingInfo settings;

    public GroupSettingRequestEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Both keys are sent even when no case below matches. For type 6 the map holds only gid
        // and type.
        params.put("gid", String.valueOf(settings.getGid()));
        params.put("type", String.valueOf(settings.getType()));
        // Numbers for types 1, 2, 3 and 5 go in as strings, while types 8 to 16 put the int boxed
        // as Integer, so the map's value types differ by case. Type 2 sends avatarType and avatar
        // but not avatarKey. Type 13 sends userAvatar and userAvatarType but not userAvatarKey.
        switch (settings.getType()) {
            case 7:
                params.put("name", settings.getName());
                break;
            case 1:
                params.put("displayNickname",  String.valueOf(settings.getDisplayNickname()));
                break;
            case 4:
                params.put("nickname", settings.getNickname());
                break;
            case 2:
                params.put("avatarType", String.valueOf(settings.getAvatarType()));
                params.put("avatar", settings.getAvatar());
                break;
            case 3:
                params.put("max", String.valueOf(settings.getMax()));
                break;
            case 5:
                params.put("noDisturb", String.valueOf(settings.getNoDisturb()));
                break;
            case 8:
                params.put("verify", settings.getVerify());
                break;
            case 9:
                params.put("publicBirthday", settings.getPublicBirthday());
                break;
            case 10:
                params.put("publicMobile", settings.getPublicMobile());
                break;
            case 11:
                params.put("feedNotify", settings.getFeedNotify());
                break;
            case 12:
                params.put("chatNotify", settings.getChatNotify());
                break;
            case 13:
                params.put("userAvatar", settings.getUserAvatar());
                params.put("userAvatarType", settings.getUserAvatarType());
                break;
            case 15:
                params.put("description", settings.getDescription());
                break;
            case 16:
                params.put("publicDiscuss", settings.getPublicDiscuss());
        }
        return params;
    }

    public GroupSettingInfo getSettings() {
        return settings;
    }

    public void setSettings(GroupSettingInfo settings) {
        this.settings = settings;
    }
}
