/*
 * Holds the signed-in account's basic details in memory as one shared object, so any code can read
 * or update them through getInstance and the plain getters and setters.
 */
package com.obdarex.core;

/**
 * 保留账号基本信息，存放内存，在需要的时候可以随时取出
 */
public class AccountSession {

    /**
     * Created on the first getInstance call and then kept for the life of the process; nothing
     * here clears or replaces it.
     */
    private static AccountSession instance = null;

    /**
     * Stays 0 until setUserId is called, just as the string fields stay null until set.
     */
    private int userId;
    private String phone;
    private String token;
    private String deviceId;
    private String nickname;
    private String avatar;

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
