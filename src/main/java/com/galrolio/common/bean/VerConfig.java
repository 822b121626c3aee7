package com.galrolio.common.bean;

import com.galrolio.core.entity.home.BaseConfig;

/**
 * 版本配置 of the old CommonApi: the version fields live in BaseConfig.
 */
public class VerConfig extends BaseConfig {
}
