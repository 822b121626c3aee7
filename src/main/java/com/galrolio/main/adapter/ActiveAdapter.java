/*
 * Binds a feed of Dynamic posts into item_active rows and handles every tap on them. convert shows
 * the author, the text, either an image grid or a video cover depending on content type, the
 * topic, a follow button or a review status, and the like and comment counts. onItemChildClick
 * sends taps to the detail, report and video screens, or to network calls for follow and like
 * whose results are posted on EventBus. The onLikeChanged, onCommentNumChanged, onFollowChanged
 * and onActiveDeleted methods write outside changes back into mData and refresh rows. The click
 * paths cast mContext to AppCompatActivity, LifecycleProvider and RxAppCompatActivity, so the host
 * context must be an activity of those types.
 */
package com.galrolio.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.custom.NineGridLayout;
import com.galrolio.common.dialog.ImagePreviewDialog;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.ClickUtil;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.activity.ActiveDetailActivity;
import com.galrolio.main.activity.ActiveReportActivity;
import com.galrolio.main.activity.ActiveVideoPlayActivity;
import com.galrolio.main.custom.ActiveLikeImage;
import com.galrolio.main.event.ActiveLikeEvent;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ActiveAdapter extends BaseQuickAdapter<Dynamic, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    public ActiveAdapter(@Nullable List<Dynamic> data) {
        super(R.layout.item_active, data);
        // The adapter registers itself for both child-view and whole-row clicks, so the host does
        // not need to set either listener.
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamic item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // TextUtils.isEmpty treats null and "" the same, so a post with no title hides the text
        // view instead of showing an empty line.
        if (TextUtils.isEmpty(item.getTitle())) {
            helper.setGone(R.id.tv_content, false);
        } else {
            helper.setGone(R.id.tv_content, true);
            helper.setText(R.id.tv_content, item.getTitle());
        }
        // Both media views are hidden first because rows are recycled. Without this, a row that
        // last showed a video would keep it. Content types other than 2 and 3 end up showing
        // neither.
        helper.setGone(R.id.nine_grid_layout, false).setGone(R.id.fl_video, false);
        if (item.getContentType() == 2) {
            helper.setGone(R.id.nine_grid_layout, true);
            NineGridLayout nineGridLayout = helper.getView(R.id.nine_grid_layout);
            nineGridLayout.setActionListener(actionListener);
            if (!TextUtils.isEmpty(item.getPicture())) {
                // The picture field is a comma-separated list of image URLs. For example
                // "a.jpg,b.jpg" becomes a two-cell grid.
                String[] imgs = item.getPicture().split(",");
                List<String> list = Arrays.asList(imgs);
                nineGridLayout.setData(list);
            } else {
                // An empty list is still passed so that a recycled grid drops the images of the
                // post it showed before.
                nineGridLayout.setData(Arrays.asList());
            }
        } else if (item.getContentType() == 3) {
            helper.setGone(R.id.fl_video, true);
            // The video frame gets a click listener only for type 3, which is the only case that
            // sets it visible.
            helper.addOnClickListener(R.id.fl_video);
            GlideImgManager.loadImage(mContext, item.getVideoPic(), helper.getView(R.id.iv_video_cover));
        }
        if (TextUtils.isEmpty(item.getTopicName())) {
            helper.setGone(R.id.lin_topic, false);
        } else {
            helper.setGone(R.id.lin_topic, true);
            helper.setText(R.id.tv_topic, item.getTopicName());
        }

        // The post's user id is compared as a string with the logged-in uid. On the user's own
        // posts the follow button is replaced by a status: state 1 shows nothing, 0 shows
        // active_status_0 in gray, and any other value shows active_status_2 in the global color.
        if (TextUtils.equals(String.valueOf(item.getUserId()), CommonAppConfig.getInstance().getUid())) {
            // setVisible toggles between VISIBLE and INVISIBLE, so the hidden follow button and
            // status still keep their space in the layout.
            helper.setVisible(R.id.tv_follow, false);
            if (item.getState() == 1) {
                helper.setVisible(R.id.tv_status, false);
            } else {
                helper.setVisible(R.id.tv_status, true);
                if (item.getState() == 0) {
                    helper.setText(R.id.tv_status, WordUtil.getString(R.string.active_status_0));
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.gray1));
                } else {
                    helper.setText(R.id.tv_status, WordUtil.getString(R.string.active_status_2));
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.global));
                }
            }
        } else {
            helper.setVisible(R.id.tv_follow, true);
        }

        helper.setText(R.id.tv_comment_num, String.valueOf(item.getComment()));
        Drawable drawables[] = new Drawable[]{ContextCompat.getDrawable(mContext, R.mipmap.ic_active_like),
                ContextCompat.getDrawable(mContext, R.mipmap.ic_active_like_sel)};
        ActiveLikeImage activeLikeImage = helper.getView(R.id.iv_like);
        activeLikeImage.setDrawables(drawables);
        activeLikeImage.setLike(item.getLikeIs() == 1, false);
        helper.setText(R.id.tv_like_num, String.valueOf(item.getThumbsUp()));

        TextView followView = helper.getView(R.id.tv_follow);
        // This reads back the visibility set earlier in the same bind, so follow styling is
        // applied only to other users' posts. A focus of 1 shows the "followed" style, and any
        // other value shows the "follow" style.
        if (followView.getVisibility() == View.VISIBLE) {
            if (item.getFocus() == 1) {
                followView.setText(WordUtil.getString(R.string.followed));
                followView.setTextColor(ContextCompat.getColor(mContext, R.color.color_6E6B6B));
                followView.setBackgroundResource(R.drawable.btn_active_follow_1);
            } else {
                followView.setText(WordUtil.getString(R.string.follow));
                followView.setTextColor(ContextCompat.getColor(mContext, R.color.global));
                followView.setBackgroundResource(R.drawable.btn_active_follow_0);
            }
        }
        helper.addOnClickListener(R.id.iv_avatar);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.lin_comment);
        helper.addOnClickListener(R.id.lin_like);
        helper.addOnClickListener(R.id.lin_report);
    }

    /**
     * One listener is shared by every grid row. displayImage casts each grid datum to a String
     * URL. onItemClick opens a preview dialog on the tapped index. In that dialog, pages load
     * lazily from the same list and delete does nothing.
     */
    NineGridLayout.ActionListener actionListener = new NineGridLayout.ActionListener() {
        @Override
        public void displayImage(Object o, ImageView p) {
            GlideImgManager.loadImage(mContext, (String) o, p);
        }

        @Override
        public void onItemClick(final List<?> imgs, final int itemPos) {
            ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog();
            imagePreviewDialog.setImageInfo(imgs.size(), itemPos, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView p, int pos) {
                    GlideImgManager.loadImage(mContext, (String) imgs.get(pos), p);
                }

                @Override
                public void onDeleteClick(int pos) {
                }
            });
            // mContext is cast here, so tapping an image from a context that is not an
            // AppCompatActivity throws ClassCastException.
            imagePreviewDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "ImagePreviewDialog");
        }
    };


    /**
     * 动态 点赞状态改变了（本适配器自己发出的事件忽略）
     */
    public void onLikeChanged(int from, int dynamicId, int thumbsUp, int likeIs) {
        // from is the hashCode of the adapter that posted the event. That adapter already
        // updated its item in onSuccess, so its own event is skipped. An id of 0 matches nothing.
        if (from == hashCode() || dynamicId == 0) {
            return;
        }
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Dynamic dynamic = mData.get(i);
            if (dynamicId == dynamic.getId()) {
                dynamic.setThumbsUp(thumbsUp);
                dynamic.setLikeIs(likeIs);
                notifyItemChanged(i, "payload");
                return;
            }
        }
    }


    /**
     * 动态 评论数量改变了
     */
    public void onCommentNumChanged(int activeId, int commentNum) {
        // Only the first post with a matching id is updated. An id of 0 is ignored.
        if (activeId == 0) {
            return;
        }

        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Dynamic dynamic = mData.get(i);
            if (activeId == dynamic.getId()) {
                dynamic.setComment(commentNum);
                notifyItemChanged(i, "payload");
                return;
            }
        }
    }

    /**
     * 关注状态改变了
     */
    public void onFollowChanged(int uid, int focus) {
        // A user can have several posts in the list, so every match is updated, and the whole list
        // is refreshed once after the loop rather than once per row.
        if (uid == 0) {
            return;
        }

        boolean find = false;
        for (Dynamic dynamic : mData) {
            if (uid == dynamic.getUserId()) {
                dynamic.setFocus(focus);
                find = true;
            }
        }
        if (find) {
            notifyDataSetChanged();
        }
    }

    /**
     * 动态删除
     */
    public void onActiveDeleted(String activeId) {
        // Ids are compared as strings because the event carries a String.
        if (TextUtils.isEmpty(activeId)) {
            return;
        }
        for (Dynamic dynamic : mData) {
            if (activeId.equals(String.valueOf(dynamic.getId()))) {
                // Returning right after the remove is what keeps the for-each loop from continuing
                // over a modified list, which would throw ConcurrentModificationException.
                mData.remove(dynamic);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (!ClickUtil.canClick()) {
            return;
        }
        // position indexes mData directly. The listener, item and position are all captured for
        // use in the async callbacks below.
        Dynamic item = mData.get(position);
        int id = view.getId();
        //点头像
        if (id == R.id.iv_avatar) {
            // On the detail screen the avatar tap is ignored. Elsewhere it opens the detail with
            // false, whereas a comment tap passes true.
            if (mContext instanceof ActiveDetailActivity) {
                return;
            }
            ActiveDetailActivity.forward(mContext, item, false);
        //关注
        } else if (id == R.id.tv_follow) {
            if (TextUtils.equals(String.valueOf(item.getUserId()), CommonAppConfig.getInstance().getUserInfo().getId())) {
                ToastUtil.show("不能关注自己");
                return;
            }
            // The request asks for the opposite of the current state: focus 1 sends 0, and
            // anything else sends 1. The local item is not changed here. Only the FollowEvent
            // posted on success carries the new state.
            final int state = item.getFocus() == 1 ? 0 : 1;
            // bindToLifecycle ties the request to the activity's lifecycle, so the callbacks are
            // not delivered after the activity is torn down.
            LiveJrepository.getInstance().setAttention(state, item.getUsername())
                    .compose(((LifecycleProvider) mContext).bindToLifecycle())
                    .subscribe(new ApiJcallback<ResponseBody>() {
                        @Override
                        public void onError(ApiException e) {
                            ToastUtil.show(e.getMessage());
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            EventBus.getDefault().post(new FollowEvent(item.getUserId(), state));
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        //评论
        } else if (id == R.id.lin_comment) {
            // The detail screen opens its own comment input window directly. Any other screen
            // navigates to the detail with true.
            if (mContext instanceof ActiveDetailActivity) {
                ((ActiveDetailActivity) mContext).openCommentInputWindow(false, null);
            } else {
                ActiveDetailActivity.forward(mContext, item, true);
            }
        //点赞
        } else if (id == R.id.lin_like) {
            // Toggles the like the same way as follow. The item is updated only on success: with
            // thumbsUp 5 and likeIs 0, a tap gives likeIs 1 and thumbsUp 6, and a second tap goes
            // back to 0 and 5.
            final int likeState = item.getLikeIs() == 1 ? 0 : 1;
            DynamicJRepository.getInstance().updateDynamicLike(item.getId(), likeState)
                    .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                    .subscribe(new ApiJcallback<ResponseBody>() {
                        @Override
                        public void onError(ApiException e) {
                            ToastUtil.show(e.getMessage());
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            item.setLikeIs(likeState);
                            if (likeState > 0) {
                                item.setThumbsUp(item.getThumbsUp() + 1);
                            } else {
                                item.setThumbsUp(item.getThumbsUp() - 1);
                            }
                            notifyItemChanged(position);
                            // The event is tagged with this adapter's hashCode, so this adapter's
                            // onLikeChanged skips it while other lists showing the same post apply
                            // it.
                            EventBus.getDefault().post(new ActiveLikeEvent(ActiveAdapter.this.hashCode(), item.getId(), item.getLikeIs(), item.getThumbsUp()));
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        //举报
        } else if (id == R.id.lin_report) {
            // The dialog has a single report option, so any choice opens the report screen for
            // this post.
            Integer[] array = new Integer[]{R.string.report};
            DialogUitl.showStringArrayDialog(mContext, array, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    ActiveReportActivity.forward(mContext, item);
                }
            });
        } else if (id == R.id.fl_video) {
            // Plays the post's href with its video cover as the preview image.
            ActiveVideoPlayActivity.forward(mContext, item.getHref(), item.getVideoPic());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
        // Row taps are ignored on the detail screen itself. Anywhere else they open the post's
        // detail.
        if (mContext instanceof ActiveDetailActivity) {
            return;
        }
        ActiveDetailActivity.forward(mContext, mData.get(i), false);
    }
}
