package com.galrolio.common.bean;

/**
 * Old-family name of core.entity.common.DynamicUrl.
 */
public class DynamicUrl extends com.galrolio.core.entity.common.DynamicUrl {
}
