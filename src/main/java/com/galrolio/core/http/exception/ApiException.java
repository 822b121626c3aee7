/*
 * An unchecked exception carrying a message and a status code. Because it is a RuntimeException,
 * it can be thrown inside Rx operators without being declared.
 */
package com.galrolio.core.http.exception;

/**
 * 接口错误：statusCode 为 HTTP 状态码(新接口)或业务码(旧接口)，0 表示网络/解析等本地错误；
 * message 可直接提示给用户。
 */
public class ApiException extends RuntimeException {
    private final int statusCode;

    /**
     * Code 0 marks a local error.
     */
    public ApiException(String message) {
        this(0, message);
    }

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
