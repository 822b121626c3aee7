/*
 * Generic response wrapper holding an int code, a message string and one payload of type T, with
 * plain accessors; the payload stays null until it is set.
 */
package com.galrolio.core.http.response;

public class ResponeData<T> {
    private int code;
    private T info;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public T getInfo() {
        return this.info;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
