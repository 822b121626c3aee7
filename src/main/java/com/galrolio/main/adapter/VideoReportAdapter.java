/*
 * Lists report reasons as radio-style rows in which only the row at selectPos shows the selected
 * icon. Callers set the choice with setSelectPos and read it back with getSelectPos.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.VideoReportBean;
import com.galrolio.main.R;

import java.util.List;

public class VideoReportAdapter extends BaseQuickAdapter<VideoReportBean, BaseViewHolder> {


    /**
     * -1 matches no adapter position, so at first every row shows the unselected icon.
     */
    int selectPos = -1;

    public VideoReportAdapter(@Nullable List<VideoReportBean> data) {
        super(R.layout.item_report, data);

    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoReportBean item) {


        helper.setText(R.id.text, item.getName());

        if (helper.getAdapterPosition() == selectPos) {
            helper.setImageResource(R.id.img, R.mipmap.ic_radio_sel);
        } else {
            helper.setImageResource(R.id.img, R.mipmap.ic_radio_nor);
        }
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
        // All rows are redrawn so the old choice loses its icon in the same pass as the new one
        // gains it.
        notifyDataSetChanged();

    }
}
