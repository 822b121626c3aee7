/*
 * Serializable data holder for a topic, with int id, sort, recommendIs and useTimes, string name,
 * picture and isAsc, and creation and update times; every accessor stores or returns its value
 * unchanged.
 */
package com.galrolio.core.entity.topic;

import java.io.Serializable;

public class Topic implements Serializable {
    /**
     * Both time fields are raw strings; nothing here parses them or checks their format.
     */
    private String createTime;
    private int id;
    private String isAsc;
    private String name;
    private String picture;
    /**
     * An int field that is never set reads back as 0, so a stored 0 cannot be told apart from a
     * missing value here.
     */
    private int recommendIs;
    private int sort;
    private String updateTime;
    private int useTimes;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getId() {
        return this.id;
    }

    public String getIsAsc() {
        return this.isAsc;
    }

    public String getName() {
        return this.name;
    }

    public String getPicture() {
        return this.picture;
    }

    public int getRecommendIs() {
        return this.recommendIs;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public int getUseTimes() {
        return this.useTimes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAsc(String isAsc) {
        this.isAsc = isAsc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRecommendIs(int recommendIs) {
        this.recommendIs = recommendIs;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }
}
