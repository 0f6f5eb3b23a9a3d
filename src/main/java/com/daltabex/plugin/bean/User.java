/*
 * Plain holder for one saved account row, with an empty constructor, one taking name and password,
 * and a getter and setter per field; no value is checked.
 */
package com.daltabex.plugin.bean;

/**
 * A saved account, as stored in the local account table (tb_kwuserxx). logintime is the login
 * time in milliseconds as a decimal string.
 */
public class User {

    private String username;
    private String password;
    private String gamename;
    /**
     * Held as text, so comparing two values as strings misorders them when their digit counts
     * differ, e.g. "999" sorts after "1000".
     */
    private String logintime;
    private String userid;
    private String sessionid;

    public User() {
    }

    /**
     * Leaves gamename, logintime, userid and sessionid null until their setters run.
     */
    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public String toString() {
        // Password and sessionid are left out of this text; the other fields are printed as they
        // are, with a null field shown as "null".
        return "User{username='" + username + "', gamename='" + gamename + "', logintime='" + logintime
                + "', userid='" + userid + "'}";
    }
}
