/*
 * A report reason, holding only its name; no setter.
 */
package com.galrolio.core.entity.dynamic;

public class ReportItem {
    private String name;// 举报原因

    public String getName() {
        return name;
    }
}
