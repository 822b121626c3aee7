/*
 * One page of a paged list: the current pageNum, the total pages and the items. With pageNum 2 and
 * pages 3 there is one more page; list stays null unless filled.
 */
package com.galrolio.core.http.response;

import java.util.List;

/**
 * 分页数据：{"pageNum":1,"pages":3,"list":[...]}，pageNum 从 1 开始，pageNum < pages 时还有下一页。
 */
public class Page<T> {
    private int pageNum;
    private int pages;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getList() {
        return list;
    }
}
