/*
 * Binds each share option's icon and name into an item_live_share row.
 */
package com.galrolio.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.ShareItem;
import com.galrolio.live.R;

import java.util.List;

public class LiveShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public LiveShareAdapter(@Nullable List<ShareItem> data) {
        super(R.layout.item_live_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        // Both values come straight from the ShareItem: its drawable id and its display name.
        helper.setImageResource(R.id.icon,item.getResId());
        helper.setText(R.id.name,item.getName());
    }

}
