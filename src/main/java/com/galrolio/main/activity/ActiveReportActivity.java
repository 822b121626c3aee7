/*
 * Shows a report form for one Dynamic passed in the "dynamic" extra. initData2 fetches report
 * categories through getAllClassify into dataArr, which ReportAdapter displays and in which it
 * records a single selected position. The report button passes the selected category and the
 * trimmed free text to onReportClick, which calls reportDynamic and closes the screen on success.
 * The keyboard-height helper is started only after the categories arrive, and release() tears it
 * down on back or destroy. Both requests go through bindToLifecycle, so their callbacks are tied
 * to this activity's lifecycle.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.interfaces.KeyBoardHeightChangeListener;
import com.galrolio.common.utils.KeyBoardHeightUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.dynamic.ReportItem;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.ReportAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ActiveReportActivity extends AbsActivity implements KeyBoardHeightChangeListener {

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is given to the adapter, so onSuccess refills it in place and only
     * has to notify; no new adapter is created.
     */
    private List<ReportItem> dataArr = new ArrayList<>();
    private ReportAdapter mAdapter;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    /**
     * The item being reported. If it is null, onReportClick returns without sending anything.
     */
    private Dynamic dynamic;
    EditText reasonEdit;

    /**
     * The key "dynamic" must match the one initData2 reads back with getSerializableExtra.
     */
    public static void forward(Context context, Dynamic dynamic) {
        Intent intent = new Intent(context, ActiveReportActivity.class);
        intent.putExtra("dynamic", dynamic);
        context.startActivity(intent);
    }

    /**
     * Runs from both onBackPressed and onDestroy, so it can be called twice. After the first call
     * the helper field is null and the second call skips release; the nulled adapter also makes
     * the pending onSuccess skip its notify.
     */
    private void release() {
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        mKeyBoardHeightUtil = null;
        mAdapter = null;
    }

    @Override
    protected void initData2() {
        setTitleText(WordUtil.getString(R.string.report));
        dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The helper reports to this activity through onKeyBoardHeightChanged, which is empty
        // here. It is not started until the category list loads.
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(this, findViewById(android.R.id.content), this);
        mAdapter = new ReportAdapter(dataArr);
        // Selection lives in the adapter; a negative getSelectPos means no row has been tapped
        // yet.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.setSelectPos(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        reasonEdit = findViewById(R.id.edit);
        findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v
            ) {
                // With nothing selected, getSelectPos is below 0, so the method shows a toast and
                // returns before dataArr.get could be called with a negative index.
                if (mAdapter.getSelectPos() < 0) {
                    ToastUtil.show("请选择举报理由");
                    return;
                }
                // The adapter position indexes dataArr directly because the adapter displays that
                // same list.
                onReportClick(dataArr.get(mAdapter.getSelectPos()), reasonEdit.getText().toString().trim());
            }
        });
        DynamicJRepository.getInstance()
                .getAllClassify()
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<List<ReportItem>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ReportItem> data) {
                        // Clearing before addAll keeps a repeated response from duplicating the
                        // rows.
                        dataArr.clear();
                        dataArr.addAll(data);
                        // release() on back may have cleared the adapter before this answer came.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mKeyBoardHeightUtil != null) {
                            mKeyBoardHeightUtil.start();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // release runs before super so the helper is stopped before the activity finishes;
        // onDestroy then finds it already null.
        release();
        super.onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }


    /**
     * This always reports to the keyboard helper that no soft input is showing.
     */
    @Override
    public boolean isSoftInputShowed() {
        return false;
    }

    @Override
    public void onKeyBoardHeightChanged(int keyboardHeight, int windowHeight) {

    }
    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
    /**
     * Builds the report text from the category name plus the user's text. For example, name "Spam"
     * with text "ads" gives "Spam ads", and empty text gives just "Spam". The name is also sent
     * separately, together with the Dynamic's id, content type and owner id. Success shows a toast
     * and finishes the screen; an error shows its message and leaves the form open.
     */
    public void onReportClick(ReportItem item, String text) {
        if (dynamic == null) {
            return;
        }
        // The button path always passes an element of dataArr, so this case comes from other
        // callers or a null entry in the list.
        if (item == null) {
            ToastUtil.show(R.string.video_report_tip_3);
            return;
        }
        String content =item.getName();
        if(!TextUtils.isEmpty(text))
            content=content+" "+text;
        DynamicJRepository.getInstance()
                .reportDynamic(item.getName(),content,dynamic.getId(), dynamic.getContentType(), dynamic.getUserId())
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtil.show(R.string.video_report_tip_4);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }
}
