/*
 * Mutable holder for one login request: a numeric type plus username, password, email and auth
 * code. The username can only be set through the three-argument constructor, while the other
 * fields have setters.
 */
package app.model;

public class UserLoginInfo {
    /**
     * Stays 0 when the no-argument constructor is used and setType is never called.
     */
    private int type = 0;
    private String username; //账号信息
    private String password;
    private String authCode;
    private String email;

    public UserLoginInfo() {

    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "UserLoginInfo{" +
                "type=" + type +
                ", username='" + username + '\'' +
                ", psw='" + password + '\'' +
                ", email='" + email + '\'' +
                ", authCode='" + authCode + '\'' +
                '}';
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets only type, username and password; email and auth code stay null until their setters
     * run.
     */
    public UserLoginInfo(int type, String username, String password) {
        this.type = type;
        this.username = username;
        this.password = password;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
