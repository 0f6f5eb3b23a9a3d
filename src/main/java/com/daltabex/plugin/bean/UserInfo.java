package com.daltabex.plugin.bean;

/**
 * The logged-in user, as the server sends it in data and as it is cached (Gson JSON) under
 * cachedUserInfo. Field names are the server's JSON keys. is_new is 1 for a newly registered user.
 * The password stays in memory only: Gson leaves the transient field out of the cached JSON.
 */
public class UserInfo {

    private String user_id;
    private String session_id;
    private String user_name;
    private transient String password;
    private int is_new;
    private String email;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "UserInfo{user_id='" + user_id + "', user_name='" + user_name + "', is_new=" + is_new
                + ", email='" + email + "'}";
    }
}
