package com.galrolio.common.event;

/**
 * 用户资料已修改，接收方重新读取缓存的用户信息。
 */
public class UpdateFieldEvent {
}
