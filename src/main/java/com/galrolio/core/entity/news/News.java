/*
 * A news list entry: int id, title name, picture and the int topIs flag; getters only.
 */
package com.galrolio.core.entity.news;

public class News {
    private int id;
    private String name;
    private String picture;
    private int topIs;// 1 置顶

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getTopIs() {
        return topIs;
    }
}
