/*
 * Shows a bottom sheet with a grid of share actions for one live room. The grid holds a single
 * copy-link entry. newInstance puts the room number into the fragment arguments, and
 * onActivityCreated reads it back and builds the four-column grid. Tapping the entry reads the
 * cached base config, appends the room number as a query parameter to the configured share link,
 * copies the result to the clipboard, shows a toast and closes the dialog.
 */
package com.galrolio.live.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.dialog.AbsDialogFragment;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.entity.ShareItem;
import com.galrolio.core.entity.home.BaseConfig;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.live.R;
import com.galrolio.live.adapter.LiveShareAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveShareDialogFragment extends AbsDialogFragment {

    private RecyclerView mRecyclerView;
    private String roomNum;

    /**
     * The room number is stored in the fragment arguments under "roomnum", so it survives fragment
     * recreation; onActivityCreated reads it with the same key.
     */
    public static LiveShareDialogFragment newInstance(String roomNum) {

        Bundle args = new Bundle();
        args.putString("roomnum", roomNum);
        LiveShareDialogFragment fragment = new LiveShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_live_share;
    }

    @Override
    protected void initWindow(Window window) {
        // The dialog slides in from the bottom and is full width, as tall as its content, and
        // pinned to the bottom edge.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean shouldDismissOnBack() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced directly, so instances must be created through
        // newInstance.
        roomNum = getArguments().getString("roomnum");
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The grid has four columns; with one entry, only the first cell is filled.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        List<ShareItem> datas = new ArrayList<ShareItem>();
        datas.add(new ShareItem("复制链接", R.mipmap.icon_share_link));
        LiveShareAdapter adapter = new LiveShareAdapter(datas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // position is not checked, so a tap on any item runs the copy-link action.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 复制链接
                BaseConfig baseConfig = SPUtil.getInstance().getEntity("baseConfig", BaseConfig.class);
                // The config comes from preferences under "baseConfig"; when it is missing,
                // nothing is copied and no toast appears, but the dialog still dismisses.
                if (baseConfig != null) {
                    String liveShareLink = baseConfig.getLiveShareLink();
                    if (!TextUtils.isEmpty(liveShareLink)) {
                        // For a share link L and room 1001, the clipboard gets L?roomnum=1001. The
                        // suffix is appended as is, without checking whether L already has a
                        // query.
                        CommonUtil.copyMsg(getContext(), liveShareLink + "?roomnum=" + roomNum);
                        ToastUtil.show("复制成功");
                    } else {
                        ToastUtil.show("分享地址可能不存在");
                    }
                }
                // The dialog dismisses after every tap, whether or not anything was copied.
                dismiss();
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

}
