/*
 * Pairs a Live entry with a key string so both travel together as one serializable event object.
 * The no-arg constructor leaves both fields null until the setters fill them.
 */
package com.galrolio.live.event;

import com.galrolio.core.entity.home.Live;

import java.io.Serializable;

public class LiveRoomRecEvent implements Serializable {
    private Live live;
    private String mKey;

    public LiveRoomRecEvent() {
    }

    public LiveRoomRecEvent(Live live, String mKey) {
        this.live = live;
        this.mKey = mKey;
    }

    public Live getLive() {
        return live;
    }

    public String getmKey() {
        return mKey;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }
}
