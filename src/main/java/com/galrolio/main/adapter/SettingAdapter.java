/*
 * Binds each SettingBean to an item_setting row with its name and description.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.SettingBean;
import com.galrolio.main.R;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SettingBean, BaseViewHolder> {
    public SettingAdapter(@Nullable List<SettingBean> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_content, item.getDesp());
        // The arrow shows only when the description is empty or null, so a row with text shows the
        // text in place of the arrow.
        if (TextUtils.isEmpty(item.getDesp())) {
            helper.setGone(R.id.iv_arrow, true);
        } else helper.setGone(R.id.iv_arrow, false);
    }
}
