/*
 * Shows feedback image files, one per row, loading each File into the row's root view, and the
 * caller supplies the layout id.
 */
package com.galrolio.main.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.tools.glide.GlideImgManager;

import java.io.File;
import java.util.List;

public class FeedBackImgAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public FeedBackImgAdapter(int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        // The cast requires the layout's root view to be an ImageView; any other root throws a
        // ClassCastException.
        GlideImgManager.loadImage(mContext,item,(ImageView) helper.getConvertView());
    }
}
