/*
 * Gson-filled user record from the user endpoints. AccountManager also saves it whole as JSON, so
 * its field names are the keys stored on the device. Only signIn can be changed locally after
 * parsing.
 */
package com.evtelix.ximei.model;

/** A user: the account itself or one of its friends. */
public class UserInfo {
    private String id;
    /**
     * token is a plain field here; the token sent on requests is the one held by AccessToken.
     */
    private String token;
    private String nickname;
    private String avatar;
    private long ctime;
    private boolean signIn;
    private int vipType;
    private long vipTime;
    private boolean showInviteCode;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCtime() {
        return ctime;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public int getVipType() {
        return vipType;
    }

    public long getVipTime() {
        return vipTime;
    }

    public boolean isShowInviteCode() {
        return showInviteCode;
    }
}
