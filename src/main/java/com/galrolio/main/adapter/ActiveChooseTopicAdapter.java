/*
 * Shows topics to choose from and marks at most one of them. selectPos holds the chosen adapter
 * position, and convert shows the check icon only in that row.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.ActiveTopicBean;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ActiveChooseTopicAdapter extends BaseQuickAdapter<ActiveTopicBean, BaseViewHolder> {
    public ActiveChooseTopicAdapter(@Nullable List<ActiveTopicBean> data) {
        super(R.layout.item_active_choose_topic, data);
    }

    /**
     * -1 means nothing is selected, because no adapter position equals -1.
     */
    int selectPos = -1;

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int pos) {
        this.selectPos = pos;
        // A full refresh rebinds both the previously selected row and the newly selected one, so
        // the check mark moves.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveTopicBean item) {
        GlideImgManager.loadCircleImage(mContext, item.getThumb(), helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_name, item.getName());
        // The check is shown by comparing against getAdapterPosition, so selectPos must be given
        // in the same adapter coordinates. Any header rows shift that position.
        helper.setGone(R.id.iv_select, selectPos == helper.getAdapterPosition());
    }

}
