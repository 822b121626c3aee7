/*
 * Groups two lists of LiveBean named recommend and list; the fields are package-private, stay null
 * until set, and getters return them uncopied.
 */
package com.galrolio.core.entity;

import java.io.Serializable;
import java.util.List;

public class HomeHot implements Serializable {

    List<LiveBean> recommend;
    List<LiveBean> list;

    public List<LiveBean> getList() {
        return list;
    }

    public List<LiveBean> getRecommend() {
        return recommend;
    }

    public void setList(List<LiveBean> list) {
        this.list = list;
    }

    public void setRecommend(List<LiveBean> recommend) {
        this.recommend = recommend;
    }
}
