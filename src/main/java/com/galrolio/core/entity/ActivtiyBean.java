/*
 * An activity record with title, contents, cover url, a status code string and start and end
 * times. It is Serializable, so it can be put into an Intent or Bundle; it has no setters.
 */
package com.galrolio.core.entity;

import java.io.Serializable;

public class ActivtiyBean implements Serializable {
    private String title;
    private String contents;
    private String url;// 封面图
    private String status;// "1" 最新, "2" 新人, "3" 限时, "4" 日常
    /**
     * Multiply by 1000 before comparing with millisecond clocks.
     */
    private long start_time;// 秒
    private long end_time;// 秒

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
