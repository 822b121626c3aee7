/*
 * Keeps the signed-in user and token in memory, loaded from SPUtil when the shared instance is
 * created. Every change is written back to SPUtil so memory and storage stay in step.
 */
package com.galrolio.core.tools;

import com.galrolio.core.entity.AbsUser;

public class UserManager {
    private static UserManager instance;
    private AbsUser user;
    private String token;

    public UserManager() {
        user = SPUtil.getInstance().getUser();
        token = SPUtil.getInstance().getUserToken();
    }

    public synchronized static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public AbsUser getUser() {
        return user;
    }

    /**
     * Depends on the user alone, so a token without a user still counts as logged out.
     */
    public boolean isLogin() {
        return user != null;
    }

    public void setToken(String token) {
        this.token = token;
        SPUtil.getInstance().setString("userToken",token);
    }

    public void setUser(AbsUser user) {
        this.user = user;
        SPUtil.getInstance().setEntity("userInfo", user);
    }

    public void clean() {
        user = null;
        token = null;
        SPUtil.getInstance().setEntity("userInfo",null);
        SPUtil.getInstance().setString("userToken",null);
    }
}
