/*
 * Same shape as ResponeData but with a List<T> payload: an int code, a message string and the
 * list, each with a plain getter and setter; the list is stored without being copied.
 */
package com.galrolio.core.http.response;

import java.util.List;

public class ResponeListData<T> {
    private int code;
    private List<T> info;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public List<T> getInfo() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(List<T> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
