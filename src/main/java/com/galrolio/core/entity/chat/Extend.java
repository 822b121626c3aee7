package com.galrolio.core.entity.chat;

import com.galrolio.core.entity.login.User;

/**
 * 聊天帧里发送消息的用户 (chat frame "extend"); fastjson fills it through User's setters.
 */
public class Extend extends User {
}
