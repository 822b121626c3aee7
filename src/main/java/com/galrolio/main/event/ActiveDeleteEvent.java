/*
 * Carries the String id of a deleted activity, which subscribing fragments hand to their adapter's
 * onActiveDeleted.
 */
package com.galrolio.main.event;

import java.io.Serializable;

public class ActiveDeleteEvent implements Serializable {

    private String mActiveId;

    public ActiveDeleteEvent(String activeId) {
        mActiveId = activeId;
    }


    public String getActiveId() {
        return mActiveId;
    }
}
