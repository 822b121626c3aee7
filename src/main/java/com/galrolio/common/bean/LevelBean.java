/*
 * Carries one level's display data for fastjson. The JSONField annotations map the JSON keys
 * levelid, bg, colour and thumb_mark onto level, bgIcon, color and thumbIcon, while thumb keeps
 * its own name.
 */
package com.galrolio.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LevelBean {

    private int level;
    private String bgIcon;
    private String color;
    private String thumb;
    private String thumbIcon;

    /**
     * Getter and setter carry the same name, so writing and parsing use one key; renaming only one
     * side would break round trips.
     */
    @JSONField(name = "bg")
    public String getBgIcon() {
        return bgIcon;
    }

    @JSONField(name = "colour")
    public String getColor() {
        return color;
    }

    @JSONField(name = "levelid")
    public int getLevel() {
        return level;
    }

    /**
     * With no annotation, fastjson uses the property name thumb.
     */
    public String getThumb() {
        return thumb;
    }

    @JSONField(name = "thumb_mark")
    public String getThumbIcon() {
        return thumbIcon;
    }

    @JSONField(name = "bg")
    public void setBgIcon(String bgIcon) {
        this.bgIcon = bgIcon;
    }

    @JSONField(name = "colour")
    public void setColor(String color) {
        this.color = color;
    }

    @JSONField(name = "levelid")
    public void setLevel(int level) {
        this.level = level;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @JSONField(name = "thumb_mark")
    public void setThumbIcon(String thumbIcon) {
        this.thumbIcon = thumbIcon;
    }


}
