/*
 * Lets the user write a post with text, images from the camera or album, and an optional topic,
 * then publishes it. Text-only posts go straight to send. Posts with images are uploaded first,
 * and the returned remote names are joined into the picture field. A loading dialog covers the
 * whole submission and is dismissed on upload failure or when the publish request finishes.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.common.Constants;
import com.galrolio.common.interfaces.ImageResultCallback;
import com.galrolio.common.upload.UploadBean;
import com.galrolio.common.upload.UploadCallback;
import com.galrolio.common.upload.UploadQnImpl;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ProcessImageUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.FeedBackImgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 发布动态：文字、图片（经 UploadQnImpl 上传）、圈子（ActiveChooseTopicActivity 选择），
 * 以 addDynamic 发出。
 */
public class ActivePubActivity extends BaseActivity {
    private EditText mEdit;
    private TextView mTopic;
    private FeedBackImgAdapter mAdapter;
    /**
     * The adapter uses this same list, so changing it here and then notifying the adapter keeps
     * the image strip in sync.
     */
    private final List<File> mImages = new ArrayList<>();
    private ProcessImageUtil mImageUtil;
    private Dialog mLoading;
    /**
     * Stays 0 when no topic is chosen and is sent unchanged.
     */
    private int mTopicId;

    @Override
    public int getLayout() {
        return R.layout.activity_active_pub;
    }

    @Override
    public void initViewAndData() {
        setTitle(getString(R.string.active_pub));
        mEdit = findViewById(R.id.et_content);
        mTopic = findViewById(R.id.tv_topic);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FeedBackImgAdapter(R.layout.feed_back_img_item, mImages);
        // A long press deletes that image; the whole list is refreshed because the positions after
        // it shift.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            mImages.remove(position);
            adapter.notifyDataSetChanged();
            return true;
        });
        list.setAdapter(mAdapter);
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file is ignored, so the list holds only real images.
                if (file != null) {
                    mImages.add(file);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(R.string.get_picture_failed);
            }
        });
        mLoading = DialogUitl.loadingDialog(this, getString(R.string.submiting));
        findViewById(R.id.iv_add).setOnClickListener(v -> addImage());
        // The topic picker is launched through the image helper's result mechanism; its callback
        // reads the id and name extras, and the id falls back to 0 when the extra is absent.
        mTopic.setOnClickListener(v -> mImageUtil.startActivityForResult(
                new Intent(this, ActiveChooseTopicActivity.class), data -> {
                    mTopicId = data.getIntExtra(Constants.CLASS_ID, 0);
                    mTopic.setText(data.getStringExtra(Constants.CLASS_NAME));
                }));
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
    }

    private void addImage() {
        DialogUitl.showStringArrayDialog(this, new Integer[]{R.string.alumb, R.string.camera}, (text, tag) -> {
            // Tags carry the string resource ids, so the camera entry is recognised by its id and
            // any other choice opens the album.
            if (tag == R.string.camera) {
                mImageUtil.getImageByCamera();
            } else {
                mImageUtil.getImageByAlumb();
            }
        });
    }

    private void publish() {
        final String content = mEdit.getText().toString().trim();
        // A post needs text or at least one image; text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(content) && mImages.isEmpty()) {
            ToastUtil.show(R.string.active_pub_empty);
            return;
        }
        mLoading.show();
        if (mImages.isEmpty()) {
            // Text-only posts skip the upload and send an empty picture field.
            send(Constants.ACTIVE_TYPE_TEXT, content, "");
            return;
        }
        List<UploadBean> beans = new ArrayList<>();
        for (File file : mImages) {
            beans.add(new UploadBean(file, UploadBean.IMG));
        }
        new UploadQnImpl(this).upload(beans, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean isOk) {
                if (!isOk) {
                    // Only this path dismisses the loading dialog itself, because send is never
                    // reached.
                    mLoading.dismiss();
                    ToastUtil.show(R.string.upload_pic_failed_tip);
                    return;
                }
                StringBuilder picture = new StringBuilder();
                for (UploadBean bean : list) {
                    // Joins remote names with commas and no trailing separator; a.jpg and b.jpg
                    // become a.jpg,b.jpg.
                    picture.append(picture.length() == 0 ? "" : ",").append(bean.getRemoteFileName());
                }
                send(Constants.ACTIVE_TYPE_IMAGE, content, picture.toString());
            }
        });
    }

    private void send(int contentType, String content, String picture) {
        // The chosen topic id goes with every post, whether text or image.
        DynamicJRepository.getInstance().addDynamic(contentType, content, picture, "", "", mTopicId)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ToastUtil.show(R.string.active_pub_success);
                        // Success closes the screen; onFinish dismisses the loading dialog.
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        mLoading.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the image helper together with the activity.
        mImageUtil.release();
        super.onDestroy();
    }
}
