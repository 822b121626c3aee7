/*
 * Holds three settable strings, channel, tip and umengkey, and is Serializable so it can be passed
 * as one object; its only constructor fills the fields from an Android Parcel.
 */
package com.galrolio.common.bean;

import android.os.Parcel;

import java.io.Serializable;

public class ChannelBean implements Serializable {

    private String channel;
    private String tip;
    private String umengkey;

    /**
     * Reads channel, tip, then umengkey, so the Parcel must hold them in that exact order.
     */
    protected ChannelBean(Parcel in) {
        this.channel = in.readString();
        this.tip = in.readString();
        this.umengkey = in.readString();
    }

    public String getChannel() {
        return channel;
    }

    public String getTip() {
        return tip;
    }

    public String getUmengkey() {
        return umengkey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUmengkey(String umengkey) {
        this.umengkey = umengkey;
    }


}
