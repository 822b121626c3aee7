/*
 * Shows a list of LiveBean entries in a bottom sheet, in a vertical RecyclerView fed by
 * AnchorAdapter. A click on an item's child view shows a toast when that entry is not live. The
 * sheet is dismissed whether or not the entry is live.
 */
package com.galrolio.main.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseBottomSheetDialog;
import com.galrolio.core.entity.LiveBean;
import com.galrolio.core.view.VerticalDecoration;
import com.galrolio.main.R;
import com.galrolio.main.adapter.AnchorAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnchorListDialog extends BaseBottomSheetDialog {

    /**
     * The constructor replaces this empty list with its argument. The adapter and the click
     * handler share that one list, so a click position indexes straight into it.
     */
    List<LiveBean> anchorList=new ArrayList<>();
    RecyclerView recyclerView;
    AnchorAdapter adapter;

    public AnchorListDialog(List<LiveBean> anchorList) {
        this.anchorList = anchorList;
    }

    @Override
    public void initViewAndData() {
        recyclerView = getRootView().findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new VerticalDecoration(getContext()));
        adapter = new AnchorAdapter(anchorList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an islive value of exactly "1" counts as live. TextUtils.equals also treats
                // null as not live here, so a toast shows.
                if (!TextUtils.equals("1",anchorList.get(position).getIslive())){
                    ToastUtil.show("直播未开始");
                }
                // Dismissal runs for live and not-live entries alike.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_anchor_list;
    }


}
