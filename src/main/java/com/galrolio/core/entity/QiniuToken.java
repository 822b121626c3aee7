package com.galrolio.core.entity;

/**
 * Old-family name of core.entity.common.QiniuToken.
 */
public class QiniuToken extends com.galrolio.core.entity.common.QiniuToken {
}
