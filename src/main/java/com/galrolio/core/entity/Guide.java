/*
 * Holds a switch value, time and type as strings plus a list of thumb and href pairs; ConfigBean
 * carries one, so Guide and ListBean are both Serializable.
 */
package com.galrolio.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新用户引导结构 从configjson 中解析
 */
public class Guide implements Serializable {

    /**
     * switch is a Java keyword, so the field is named switchX and this annotation keeps the key
     * switch; dropping it makes Gson read a switchX key instead and leave this null.
     */
    @SerializedName("switch")
    private String switchX;
    private String time;
    private String type;
    private List<ListBean> list;

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String thumb;
        private String href;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
