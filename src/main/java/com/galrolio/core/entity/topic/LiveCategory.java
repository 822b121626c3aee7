package com.galrolio.core.entity.topic;

/**
 * 直播分类 (no caller reads it yet).
 */
public class LiveCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
