package com.galrolio.core.entity;

/**
 * 热门分区 of the old CommonApi; no caller reads it (the J family returns List<Live>).
 */
public class HotRecscreen {
}
