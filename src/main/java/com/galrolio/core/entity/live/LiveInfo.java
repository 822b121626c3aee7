/*
 * Groups a LiveUser with a title, token, stream url and viewer count for one broadcast. Accessors
 * only: there are no checks, and any field may be null or 0.
 */
package com.galrolio.core.entity.live;

import java.io.Serializable;

public class LiveInfo implements Serializable{

    /**
     * The field is named user, but its accessors are getLiveUser and setLiveUser, so the bean
     * property name is liveUser. LiveUser has no import, so it resolves within this package.
     */
    private LiveUser user;
    private String title;
    private String token;
    private String url;
    private int onlineTotal;

    public LiveUser getLiveUser() {
        return user;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setLiveUser(LiveUser user) {
        this.user = user;
    }

    public void setOnlineTotal(int onlineTotal) {
        this.onlineTotal = onlineTotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
