/*
 * Serializable data holder for one news item: a creation time, a description, an int id, a name, a
 * picture string and a list of AnalyseInfo entries, each read and written through a plain getter
 * and setter with no checks.
 */
package com.galrolio.core.entity.news;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {
    private String createTime;
    private String descInfo;
    private int id;
    /**
     * The setter keeps the caller's list itself without copying it, so later changes to that list
     * show through the getter; the field stays null until set.
     */
    private List<AnalyseInfo> listInfoAnalyse;
    private String name;
    private String picture;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDescInfo() {
        return this.descInfo;
    }

    public int getId() {
        return this.id;
    }

    public List<AnalyseInfo> getListInfoAnalyse() {
        return this.listInfoAnalyse;
    }

    public String getName() {
        return this.name;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListInfoAnalyse(List<AnalyseInfo> listInfoAnalyse) {
        this.listInfoAnalyse = listInfoAnalyse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
