/*
 * Carries an upload token together with the environment it applies to and its expiration value. It
 * is Serializable and only stores what callers set.
 */
package com.galrolio.core.entity.common;

import java.io.Serializable;

/**
 *	七牛上传token
 */
public class QiniuToken implements Serializable {

    private String token;// 七牛上传token

    private String env;// 当前环境

    /**
     * A plain int; the code attaches no unit or clock to it, and it stays 0 until set.
     */
    private int expiration;// 上传凭证失效时间

    public String getEnv() {
        return env;
    }

    public int getExpiration() {
        return expiration;
    }

    public String getToken() {
        return token;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
