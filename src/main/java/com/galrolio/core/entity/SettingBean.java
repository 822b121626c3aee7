/*
 * A settings row: a name and its desp text, both read-only.
 */
package com.galrolio.core.entity;

public class SettingBean {
    private String name;
    private String desp;

    public String getName() {
        return name;
    }

    public String getDesp() {
        return desp;
    }
}
