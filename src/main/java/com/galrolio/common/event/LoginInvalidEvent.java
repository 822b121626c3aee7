package com.galrolio.common.event;

/**
 * 登录失效(服务端返回 401)，由 ApiJcallback 发出，MainActivity 接收。
 */
public class LoginInvalidEvent {
}
