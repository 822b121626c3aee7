/*
 * Generic envelope for single-object responses: ret and msg outside, data wrapping the T. Getters
 * only; this class checks no codes.
 */
package com.galrolio.core.http.response;

/**
 * 旧接口的响应外层：{"ret":200,"msg":"","data":{"code":0,"msg":"","info":T}}，
 * 由 RxUtil.httpCompose() 拆出 info。
 */
public class HttpResponse<T> {
    private int ret;
    private String msg;
    private ResponeData<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ResponeData<T> getData() {
        return data;
    }
}
