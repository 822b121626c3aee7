/*
 * Generic envelope for list responses: ret and msg at the outer level, and data wrapping the list
 * of T. Getters only; this class checks none of the codes.
 */
package com.galrolio.core.http.response;

/**
 * 旧接口的列表响应外层：{"ret":200,"msg":"","data":{"code":0,"msg":"","info":[T]}}，
 * 由 RxUtil.httpListCompose() 取出 info 的第一项。
 */
public class HttpListResponse<T> {
    private int ret;
    private String msg;
    private ResponeListData<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ResponeListData<T> getData() {
        return data;
    }
}
