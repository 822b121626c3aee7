/*
 * Collects a written suggestion plus up to two pictures from the album or camera and submits them
 * as user feedback. Picked files go into dataArr, which the horizontal list adapter displays
 * directly, so adding or long-pressing an item only needs a notifyDataSetChanged. On submit with
 * pictures, uploadImage first sends every file through the upload strategy, joins the returned
 * remote names into picture, and only then calls submitSuggest. Without pictures, submitSuggest
 * runs at once with an empty picture. A success toast is followed by a delayed finish that
 * onDestroy cancels through the shared handler.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.interfaces.ImageResultCallback;
import com.galrolio.common.upload.UploadBean;
import com.galrolio.common.upload.UploadCallback;
import com.galrolio.common.upload.UploadQnImpl;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ProcessImageUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.live.views.HorizontalItemDecoration;
import com.galrolio.main.R;
import com.galrolio.main.adapter.FeedBackImgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 意见与反馈页面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSuggest;
    private RecyclerView recyclerView;
    private FeedBackImgAdapter adapter;
    private ProcessImageUtil mImageUtil;// 图片选择工具类
    private UploadQnImpl mUploadStrategy;// 上传工具类
    private Dialog mUploadPicDialog;
    /**
     * Shared by reference with the adapter created in initViewAndData; mutate it in place rather
     * than reassigning it, or the list stops reflecting it.
     */
    private List<File> dataArr = new ArrayList<>();

    /**
     * Trimmed text captured in onClick before any network call; submitSuggest reads it later,
     * possibly after an asynchronous upload, so it must be set first.
     */
    private String content = "";
    /**
     * Remote file names joined with semicolons, filled by uploadImage; an empty string means no
     * pictures are attached.
     */
    private String picture = "";
    private int count = 0;
    /**
     * Posts the delayed finish after a successful submit; onDestroy clears its queue and nulls it.
     */
    private Handler handler = new Handler();

    public static void forward(Context context){
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }


    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    private void selectPicture() {
        // Offers album and camera; the callback's tag is the string resource id, so anything other
        // than the camera entry falls through to the album.
        DialogUitl.showStringArrayDialog(FeedBackActivity.this, new Integer[]{
                R.string.alumb, R.string.camera
        }, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {// 拍照
                    mImageUtil.getImageByCamera();
                } else {// 本地相册
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    private void submitSuggest() {
        // Sends the text, the device brand and model joined by a space, the OS release and the
        // picture list, composed with bindToLifecycle from the base activity.
        UserJrepository.getInstance().addUserFeedback(content, Build.BRAND + " " + Build.MODEL, Build.VERSION.RELEASE, picture)
                .compose(bindToLifecycle()).subscribe(new ApiJcallback<ResponseBody>() {
            @Override
            public void onError(ApiException e) {
                // The dialog may or may not be showing here, because the no-picture path never
                // shows it, hence the isShowing check.
                if (mUploadPicDialog != null && mUploadPicDialog.isShowing()) {
                    mUploadPicDialog.dismiss();
                }
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ResponseBody response) {
                ToastUtil.show(WordUtil.getString(R.string.submit_success_tip));
                // The 1500 ms delay leaves the success toast visible before the page closes;
                // onDestroy removes this runnable if the activity is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        });
    }

    private void uploadImage() {
        // Shown only when not already visible, so a repeated submit does not call show again.
        if (mUploadPicDialog != null && !mUploadPicDialog.isShowing()) {
            mUploadPicDialog.show();
        }
        // Reset before each attempt so a retry after a failed upload does not append names left
        // from an earlier run.
        picture = "";
        List<UploadBean> uploadBeans = new ArrayList<>();
        if (dataArr != null && dataArr.size() > 0) {
            for (File file : dataArr) {
                UploadBean bean = new UploadBean(file, UploadBean.IMG);
                uploadBeans.add(bean);
            }
        }
        // onFinish gets the successfully uploaded beans and whether every one succeeded; a partial
        // success takes the failure branch and nothing is submitted.
        mUploadStrategy.upload(uploadBeans, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> successFileList, boolean allSuccess) {
                if (allSuccess) {
                    if (mUploadPicDialog != null && mUploadPicDialog.isShowing()) {
                        mUploadPicDialog.dismiss();
                    }
                    if (successFileList != null && successFileList.size() > 0) {
                        for (UploadBean bean : successFileList) {
                            // Joins names with ';' and no trailing separator: two uploads named
                            // a.jpg and b.jpg give "a.jpg;b.jpg".
                            if (TextUtils.isEmpty(picture)) {
                                picture = bean.getRemoteFileName();
                            } else {
                                picture = picture + ";" + bean.getRemoteFileName();
                            }
                        }
                    }
                    submitSuggest();
                } else {
                    if (mUploadPicDialog != null && mUploadPicDialog.isShowing()) {
                        mUploadPicDialog.dismiss();
                    }
                    ToastUtil.show(WordUtil.getString(R.string.upload_pic_failed_tip));
                }
            }
        });
    }

    @Override
    public void initViewAndData() {
        setTitle(WordUtil.getString(R.string.feed_back));
        setStatusbar(R.color.background,false);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etSuggest = findViewById(R.id.et_suggest);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        // Pictures scroll horizontally with 10 dp between items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new HorizontalItemDecoration(DpUtil.dp2px(10)));
        adapter = new FeedBackImgAdapter(R.layout.feed_back_img_item, dataArr);
        recyclerView.setAdapter(adapter);
        // Long-press removes the picture at that position; the tip is hidden once one or no
        // pictures remain, mirroring the show threshold of two in onSuccess below. Returning false
        // leaves the event unconsumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (dataArr.size() > 0) {
                    dataArr.remove(position);
                    adapter.notifyDataSetChanged();
                    if (dataArr.size() <= 1) {
                        findViewById(R.id.tv_tip).setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });
        mImageUtil = new ProcessImageUtil(this);
        mUploadStrategy = new UploadQnImpl(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    dataArr.add(file);
                    // The tip appears once two pictures are held, which is also the cap enforced
                    // on iv_add in onClick.
                    if (dataArr.size() >= 2) {
                        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(WordUtil.getString(R.string.get_picture_failed));
            }
        });
        // Created once here and reused for every upload; onDestroy dismisses it.
        mUploadPicDialog = DialogUitl.loadingDialog(this, WordUtil.getString(R.string.submiting));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            // Stored in the field because submitSuggest reads content after the asynchronous
            // upload completes.
            content = etSuggest.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入您要反馈的意见");
            } else {
                // Any picture forces the upload step first; otherwise picture is cleared so stale
                // names from an earlier upload are not sent.
                if (dataArr.size() > 0) {
                    uploadImage();
                } else {
                    picture = "";
                    submitSuggest();
                }
            }
        } else if (id == R.id.iv_add) {
            // Caps the selection at two pictures before the picker opens.
            if (dataArr.size() >= 2) {
                ToastUtil.show(WordUtil.getString(R.string.select_pic_count_tip));
            } else {
                selectPicture();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a visible loading dialog from outliving the
        // activity window.
        if (mUploadPicDialog != null && mUploadPicDialog.isShowing()){
            mUploadPicDialog.dismiss();
            mUploadPicDialog = null;
        }
        if (handler != null){
            // Passing null removes every pending runnable, including the delayed finish from
            // submitSuggest.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
