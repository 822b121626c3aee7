/*
 * Multi-select league filter: a row is drawn in the primary color when its League is in
 * selectedItems, and in grey otherwise. Methods select all, invert, toggle one or replace the
 * selection, then refresh the rows. getSelectNum and getTotalNum sum getNums over the selection
 * and over all data. For example, leagues with 3, 5 and 2 give 10 in total, 3 after selecting the
 * first, and 7 after inverting.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.match.League;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.main.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLeagueAdapter extends BaseQuickAdapter<League, BaseViewHolder> {

    /**
     * Membership is tested with List.contains and remove, so it follows League.equals.
     */
    List<League> selectedItems = new ArrayList<>();

    public SelectLeagueAdapter(@Nullable List<League> data) {
        super(R.layout.item_league, data);
    }

    public void allSelectItem() {
        selectedItems.clear();
        selectedItems.addAll(getData());
        notifyDataSetChanged();
    }

    /**
     * Inverts the selection: the result is every data item that is not currently selected.
     */
    public void antiSelectItem() {
        List<League> tempList = new ArrayList<>();
        tempList.addAll(getData());
        tempList.removeAll(selectedItems);
        selectedItems.clear();
        selectedItems.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so a caller's changes alter the selection without a refresh.
     */
    public List<League> getSelectArr() {
        return selectedItems;
    }

    public int getSelectNum() {
        int nums = 0;
        for (League league : selectedItems) {
            nums += league.getNums();
        }
        return nums;
    }

    public int getTotalNum() {
        int nums = 0;
        for (League league : getData()) {
            nums += league.getNums();
        }
        return nums;
    }

    /**
     * Toggles one league and rebinds only that row.
     */
    public void onClickItem(int pos) {
        League league = getData().get(pos);
        if (selectedItems.contains(league)) {
            selectedItems.remove(league);
        } else {
            selectedItems.add(league);
        }
        notifyItemChanged(pos);

    }

    @Override
    protected void convert(BaseViewHolder helper, League item) {
        helper.setText(R.id.tv_name, item.getLeagueName());
        helper.setText(R.id.tv_count, String.valueOf(item.getNums()));
        if (selectedItems.contains(item)) {
            helper.getView(R.id.iv_check).setSelected(true);
            helper.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.colorPrimary));
            helper.setTextColor(R.id.tv_count, ColorUtils.getColor(R.color.colorPrimary));
        } else {
            helper.getView(R.id.iv_check).setSelected(false);
            helper.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_999999));
            helper.setTextColor(R.id.tv_count, ColorUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * Copies the given leagues into the selection; items that are not in the data still count in
     * getSelectNum.
     */
    public void setSelectItems(List<League> selectItems) {
        selectedItems.clear();
        selectedItems.addAll(selectItems);
        notifyDataSetChanged();
    }
}
