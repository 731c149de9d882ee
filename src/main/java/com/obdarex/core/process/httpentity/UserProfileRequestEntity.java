/*
 * Builds the parameter map for updating one part of a user profile. flags selects the part, and
 * profile must be set before buildParams is called.
 */
package com.obdarex.core.process.httpentity;

import android.text.TextUtils;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class UserProfileRequestEntity extends ServerHttpRequestBaseEntity {

    private UserProfile profile;
    private int flags;

    public UserProfileRequestEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // Only the low 16 bits of flags count, and each branch tests for equality, not for a set
        // bit. So 0x10014 masks to 20 and sends only worldName, even though 20 equals 16|4. The
        // tested values are distinct, so at most one branch runs, and an unmatched value gives an
        // empty map.
        if ((flags & 0xFFFF) == 16) {
            // area is put even when null or empty, because TextUtils.isEmpty filters only
            // province, city and district.
            params.put("area", profile.getArea());
            if(!TextUtils.isEmpty(profile.getProvince())) {
                params.put("province", profile.getProvince());
            }
            if(!TextUtils.isEmpty(profile.getCity())) {
                params.put("city", profile.getCity());
            }
            if(!TextUtils.isEmpty(profile.getDistrict())) {
                params.put("district", profile.getDistrict());
            }
        }
        if ((flags & 0xFFFF) == 8) {
            params.put("birthday", String.valueOf(profile.getBirthday()));
        }
        if ((flags & 0xFFFF) == 4) {
            params.put("gender", String.valueOf(profile.getGender()));
        }
        if ((flags & 0xFFFF) == 1) {
            params.put("name", profile.getName());
        }
        if ((flags & 0xFFFF) == 2) {
            params.put("avatar", profile.getAvatar());
            params.put("type", String.valueOf(profile.getType()));
        }
        if ((flags & 0xFFFF) == 22) {
            params.put("worldAvatar", profile.getWorldAvatar());
        }
        if ((flags & 0xFFFF) == 20) {
            params.put("worldName", profile.getWorldName());
        }
        return params;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
