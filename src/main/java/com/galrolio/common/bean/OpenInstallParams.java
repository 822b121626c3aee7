/*
 * Wraps a single channel string in a Serializable object.
 */
package com.galrolio.common.bean;

import java.io.Serializable;

public class OpenInstallParams implements Serializable {
    String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
