/*
 * A topic's name and thumb; nothing in the class sets either field.
 */
package com.galrolio.core.entity;

public class ActiveTopicBean {
    private String name;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
