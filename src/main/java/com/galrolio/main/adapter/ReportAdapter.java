/*
 * Single-choice list of report reasons: each ReportItem row shows its name and a radio icon that
 * is checked only for the row at selectPos.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.dynamic.ReportItem;
import com.galrolio.main.R;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportItem,BaseViewHolder> {

    /**
     * -1 means nothing is selected, so every row starts with the unchecked icon.
     */
    int selectPos = -1;

    public ReportAdapter(@Nullable List<ReportItem> data) {
        super(R.layout.item_report, data);
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportItem item) {
        helper.setText(R.id.text,item.getName());
        if (helper.getAdapterPosition()==selectPos){
            helper.setImageResource(R.id.img,R.mipmap.ic_radio_sel);
        }else {
            helper.setImageResource(R.id.img,R.mipmap.ic_radio_nor);
        }
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // The whole list is rebound, so the previously checked row also returns to the unchecked
        // icon.
        notifyDataSetChanged();
    }
}
