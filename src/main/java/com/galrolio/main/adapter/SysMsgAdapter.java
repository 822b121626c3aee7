/*
 * Binds each system message to item_sys_msg, showing its content, its creation time and a red dot
 * while it is unread.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.user.SysMsg;
import com.galrolio.main.R;

import java.util.List;

/**
 * 系统消息: content, time, and a red dot until the message is read (state 2).
 */
public class SysMsgAdapter extends BaseQuickAdapter<SysMsg, BaseViewHolder> {

    public SysMsgAdapter(@Nullable List<SysMsg> data) {
        super(R.layout.item_sys_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMsg item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Any state other than 2, including an unknown value, counts as unread and shows the dot.
        helper.setVisible(R.id.iv_red_point, item.getState() != 2);
    }
}
