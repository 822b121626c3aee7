/*
 * A share option made in code from a name and an int resource id; both are fixed after
 * construction.
 */
package com.galrolio.core.entity;

public class ShareItem {
    private String name;
    private int resId;

    public ShareItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
