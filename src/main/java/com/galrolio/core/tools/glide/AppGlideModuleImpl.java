/*
 * Declares the app-wide Glide module and turns off scanning of the manifest for older module
 * entries.
 */
package com.galrolio.core.tools.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块：Glide 注解处理器据此在本包生成 GlideApp。
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
