/*
 * Holds three address strings, for an app, an H5 page and a socket. Its getters and setters are
 * named after the underscored fields, and no format is checked.
 */
package com.galrolio.core.entity.common;

public class DynamicUrl {
    private String app_url;
    private String h5_url;
    private String socket_url;

    public String getApp_url() {
        return app_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getSocket_url() {
        return socket_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setSocket_url(String socket_url) {
        this.socket_url = socket_url;
    }
}
