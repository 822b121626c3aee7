/*
 * Pairs two User objects, user and admin, with a token string and two error strings. Accessors
 * only, with no checks, so any field may be null, and no rule links an error field to the others.
 */
package com.galrolio.core.entity.login;

import java.io.Serializable;

public class UserInfo implements Serializable{

    private User user;
    /**
     * Same User type as user but a separate reference; setting one never touches the other.
     */
    private User admin;
    private String token;
    private String errorMsg;
    private String errorSign;

    public User getAdmin() {
        return admin;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorSign() {
        return errorSign;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public void setAdmin(User admin) {
        this.admin = admin;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorSign(String errorSign) {
        this.errorSign = errorSign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
