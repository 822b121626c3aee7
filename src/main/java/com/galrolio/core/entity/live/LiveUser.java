/*
 * Adds only roomNum to User; every other member comes from User.
 */
package com.galrolio.core.entity.live;

import com.galrolio.core.entity.login.User;

/**
 * 直播间主播 (LiveInfo "user").
 */
public class LiveUser extends User {
    private String roomNum;// 聊天室房间号

    public String getRoomNum() {
        return roomNum;
    }
}
