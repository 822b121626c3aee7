/*
 * Shows the signed-in user's avatar, nickname and signature, and lets the user edit each one. For
 * the avatar, a dialog offers album or camera. The picked file is previewed at once and uploaded,
 * and the returned remote file name is sent in a user-info update request. The cached user changes
 * only after that request succeeds. Nickname and signature are edited on separate screens launched
 * through the image helper, and their result extras are written back. Every successful change
 * stores the user in CommonAppConfig, redraws through showData and posts an UpdateFieldEvent.
 */
package com.galrolio.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.event.UpdateFieldEvent;
import com.galrolio.common.interfaces.ActivityResultCallback;
import com.galrolio.common.interfaces.ImageResultCallback;
import com.galrolio.common.upload.UploadBean;
import com.galrolio.common.upload.UploadCallback;
import com.galrolio.common.upload.UploadQnImpl;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ProcessImageUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.login.User;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.user.UserJrepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class EditProfileActivity extends AbsActivity {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mSign;
    /**
     * Besides picking images, this helper launches the name and sign screens for their results, so
     * it must exist before any edit starts; it is released in onDestroy.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * This is the object taken from CommonAppConfig. Edits change it in place and then store it
     * back. When it is null, name and sign edits do nothing.
     */
    private User userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initData2() {
        setTitleText(WordUtil.getString(R.string.edit_profile));
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mSign = findViewById(R.id.sign);
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {

            @Override
            public void onSuccess(final File file) {
                if (file != null) {
                    // The local file is previewed before the upload finishes. If the upload fails,
                    // the preview stays but the cached avatar is left unchanged.
                    GlideImgManager.loadImage(EditProfileActivity.this, file, mAvatar);
                    uploadImage(file);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(WordUtil.getString(R.string.get_picture_failed));
            }

            @Override
            public void beforeCamera() {

            }
        });
        // The views above must be bound before showData runs, because it writes into them.
        userInfo = CommonAppConfig.getInstance().getUserInfo();
        if (userInfo != null) {
            showData(userInfo);
        }
    }

    /***
     * 编辑信息点击
     * @param view 点击
     */
    public void editProfileClick(View view) {
        // Returns early when isClickAllowed denies the click, so no dialog or screen opens.
        if (!isClickAllowed()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_avatar) {
            editAvatar();
        } else if (viewId == R.id.btn_name) {
            forwardName();
        } else if (viewId == R.id.btn_sign) {
            forwardSign();
        }

    }

    private void editAvatar() {
        DialogUitl.showStringArrayDialog(this, new Integer[]{
                R.string.alumb,
                R.string.camera
        }, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                // The dialog reports the chosen string resource id as the tag. Any tag other than
                // the camera entry opens the album.
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    private void forwardName() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, EditNameActivity.class);
        // The same "nickname" key carries the current value out and is read back from the result,
        // so both screens must use it.
        intent.putExtra("nickname", userInfo.getNickname());
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent result) {
                // A null result leaves the user, the views and the stored copy untouched.
                if (result != null) {
                    String nickName = result.getStringExtra("nickname");
                    userInfo.setNickname(nickName);
                    CommonAppConfig.getInstance().setUserInfo(userInfo);
                    showData(userInfo);
                    EventBus.getDefault().post(new UpdateFieldEvent());
                }

            }
        });
    }

    private void forwardSign() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, EditSignActivity.class);
        // The "sign" key is used both ways, just as "nickname" is for the name screen.
        intent.putExtra("sign", userInfo.getSignature());
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent result) {
                if (result != null) {
                    String sign = result.getStringExtra("sign");
                    userInfo.setSignature(sign);
                    CommonAppConfig.getInstance().setUserInfo(userInfo);
                    showData(userInfo);
                    EventBus.getDefault().post(new UpdateFieldEvent());
                }
            }
        });
    }

    private void showData(User data) {
        // The default head image serves as both the placeholder and the error image when the
        // avatar cannot be loaded.
        GlideImgManager.loadImage(this, data.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, mAvatar);
        mName.setText(data.getNickname());
        mSign.setText(data.getSignature());
    }

    /**
     * 上传头像
     */
    UploadQnImpl uploader;

    private void uploadImage(final File file) {
        if (uploader == null) {
            // The uploader is created on the first upload and reused for later avatar picks.
            uploader = new UploadQnImpl(this);
        }
        List<UploadBean> beanList = new ArrayList<>();
        // Exactly one image bean is sent, so the callback takes the remote name from index 0.
        beanList.add(new UploadBean(file, UploadBean.IMG));
        uploader.upload(beanList, true, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> beanList, boolean isOk) {
                if (isOk) {
                    // A successful upload that returns a null or empty list updates nothing and
                    // shows no message.
                    if (beanList != null && beanList.size() > 0) {
                        updateAvatar(beanList.get(0).getRemoteFileName());
                    }
                } else {
                    ToastUtil.show("上传失败");
                }
            }
        });
    }

    //修改头像
    public void updateAvatar(final String avatar) {
        // Only the avatar argument is set; the other four are null. bindToLifecycle ends the
        // subscription with this activity's lifecycle.
        UserJrepository.getInstance().modifyUserInfo(avatar, null, null, null, null)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        ToastUtil.show(R.string.edit_profile_update_avatar_success);
                        // If no user was cached at start, the success toast still shows, but
                        // nothing is stored or redrawn.
                        if (userInfo != null) {
                            userInfo.setAvatar(avatar);
                            CommonAppConfig.getInstance().setUserInfo(userInfo);
                            showData(userInfo);
                            EventBus.getDefault().post(new UpdateFieldEvent());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        if (mImageUtil != null) {
            // The image helper is released before the superclass teardown runs.
            mImageUtil.release();
        }
        super.onDestroy();
    }
}
