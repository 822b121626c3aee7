/*
 * A news category: int id and name, both read-only.
 */
package com.galrolio.core.entity.news;

public class NewsCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
