/*
 * Shows one post, a Dynamic passed in the intent, above a paged list of its comments, with likes,
 * reply expansion and a comment input dialog. initViewAndData reads the extras, finds the views,
 * puts the post in a single-item ActiveAdapter and loads comment page 1. Pull to refresh reloads
 * page 1 and load more asks for pageNum + 1. Taps on a comment's children expand or collapse its
 * replies, toggle its like, or open the input dialog. EventBus handlers on the main thread refresh
 * the comment count and the follow state.
 */
package com.galrolio.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.DialogUitl;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.dynamic.DynamicComment;
import com.galrolio.core.entity.dynamic.DynamicReply;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.ActiveAdapter;
import com.galrolio.main.adapter.ActiveCommentAdapter;
import com.galrolio.main.dialog.ActiveInputDialogFragment;
import com.galrolio.main.event.ActiveCommentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView activeList, commentList;
    Dynamic dynamic;
    ActiveAdapter activeAdapter;
    ActiveCommentAdapter commentAdapter;
    List<DynamicComment> comments = new ArrayList<>();
    /**
     * Last comment page shown, taken from the server response; load more requests the one after
     * it.
     */
    int pageNum = 1;

    /**
     * Most recently opened input dialog; the send button forwards to it.
     */
    private ActiveInputDialogFragment mActiveInputDialogFragment;

    /**
     * When true, the input dialog opens as soon as the screen is built.
     */
    private boolean showkeyBoard;

    /**
     * The Dynamic travels as a Serializable extra and is read back with getSerializableExtra in
     * initViewAndData.
     */
    public static void forward(Context context, Dynamic dynamic, boolean showkeyBoard) {
        Intent intent = new Intent(context, ActiveDetailActivity.class);
        intent.putExtra("activeBean", dynamic);
        intent.putExtra("showkeyBoard", showkeyBoard);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_active_detail;
    }

    private void initActive() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadComment(pageNum + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadComment(1);
            }
        });
        activeList.setLayoutManager(new LinearLayoutManager(this));
        List<Dynamic> actives = new ArrayList<>();
        // The post is shown through the list adapter as a one-element list.
        actives.add(dynamic);
        activeAdapter = new ActiveAdapter(actives);
        activeList.setAdapter(activeAdapter);
    }

    private void initComment() {
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new ActiveCommentAdapter(comments);
        commentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_active_comment, null));
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicComment item = comments.get(position);
                int id = view.getId();
                if (id == R.id.tv_expand_msg) {
                    // Collapsing needs no request because the replies are already on the item;
                    // expanding fetches them again through loadReply.
                    if (item.isExpand()) {
                        item.setExpand(false);
                        commentAdapter.notifyItemChanged(position);
                    } else {
                        loadReply(position);
                    }
                } else if (id == R.id.lin_like) {
                    addCommentLike(position);
                } else if (id == R.id.iv_comment) {
                    openCommentInputWindow(false, item);
                }

            }
        });
        commentList.setAdapter(commentAdapter);
        // pageNum is still 1 here, so this loads the first page.
        loadComment(pageNum);
    }

    public void addCommentLike(int position) {
        DynamicComment bean = comments.get(position);
        // The user id is turned into a string to match the uid held by the config; liking one's
        // own comment is refused with a toast.
        if (String.valueOf(bean.getUserId()).equals(CommonAppConfig.getInstance().getUid())) {
            ToastUtil.show(R.string.video_comment_cannot_self);
            return;
        }
        // A current value of 1 becomes 0, and any other value, such as 0, becomes 1.
        final int nextLike = bean.getLikeIs() == 1 ? 0 : 1;
        DynamicJRepository.getInstance().updateCommentsLike(bean.getId(), nextLike)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<DynamicComment>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(DynamicComment commentNew) {
                        // Local state changes only after the server accepts, and the like count is
                        // taken from the returned comment rather than computed here.
                        bean.setLikeIs(nextLike);
                        bean.setThumbsUp(commentNew.getThumbsUp());
                        commentAdapter.notifyItemChanged(position);

                    }
                });
    }


    @Override
    public void initViewAndData() {
        setTitle(WordUtil.getString(R.string.active_detail));
        setStatusbar(R.color.background, false);

        // dynamic must be read before initActive and initComment, which use it and its id for the
        // first comment request.
        dynamic = (Dynamic) getIntent().getSerializableExtra("activeBean");
        showkeyBoard = getIntent().getBooleanExtra("showkeyBoard", false);
        findViewById();
        initActive();
        initComment();
        if (showkeyBoard) {
            // Opens the dialog with no comment attached, as the input button does.
            openCommentInputWindow(false, null);
        }
    }

    /**
     * Assigns the views and turns off change animations on the post list, so notifyItemChanged
     * updates such as a new comment count or follow state redraw without the default cross-fade.
     */
    public void findViewById() {
        findViewById(R.id.btn_input).setOnClickListener(this);
        refreshLayout = findViewById(R.id.srl_refresh);
        activeList = findViewById(R.id.rv_active);
        commentList = findViewById(R.id.rv_comment);
        ((SimpleItemAnimator) activeList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void loadComment(int pageNumber) {
        // Requests pages of 10 comments for this post.
        DynamicJRepository.getInstance().getCommentList(dynamic.getId(), pageNumber, 10)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<DynamicComment>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped after success or error, whichever gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Page<DynamicComment> page) {
                        // Page 1 replaces the list and later pages append; load more asks for the
                        // page after the last one shown.
                        if (page.getPageNum() == 1) {
                            comments.clear();
                        }
                        pageNum = page.getPageNum();

                        comments.addAll(page.getList());
                        commentAdapter.notifyDataSetChanged();
                        // Load more stays enabled while pages remain: with 3 pages, loading pages
                        // 1 and 2 keeps it on and page 3 turns it off.
                        if (page.getPageNum() < page.getPages()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    public void loadReply(int position) {
        // The dialog stays up until onFinish, which runs after success or error.
        Dialog loadingDialog = DialogUitl.loadingDialog(this);
        loadingDialog.show();
        DynamicComment comment = comments.get(position);

        DynamicJRepository.getInstance().getCommentReplyAllList(comment.getId())
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<List<DynamicReply>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DynamicReply> replyList) {
                        comment.setSubComments(replyList);
                        // An empty reply list keeps the previous count; otherwise the count
                        // becomes the number fetched, so 4 replies set it to 4.
                        if (replyList.size() != 0) {
                            comment.setSubCountNum(replyList.size());
                        }
                        // The item is marked expanded even when no replies came back.
                        comment.setExpand(true);
                        commentAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveCommentEvent(ActiveCommentEvent e) {
        // Updates the count shown on the post, then reloads page 1, which clears and refills the
        // comments.
        activeAdapter.onCommentNumChanged(e.getActiveId(), e.getCommentNum());
        loadComment(1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_input) {
            openCommentInputWindow(false, null);
        } else if (id == R.id.btn_send) {
            // Send does nothing until a dialog has been opened.
            if (mActiveInputDialogFragment != null) {
                mActiveInputDialogFragment.sendComment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Reacts only when the followed user is this post's author; other follow events are
        // ignored.
        if (dynamic != null && dynamic.getUserId() == e.getToUid() && activeAdapter != null) {
            activeAdapter.onFollowChanged(dynamic.getUserId(), e.getIsAttention());
        }
    }


    /**
     * comment is null from the input button and is the tapped comment from its reply icon.
     */
    public void openCommentInputWindow(boolean openFace, DynamicComment comment) {
        // Without a post there is nothing to comment on, so no dialog opens.
        if (dynamic == null) {
            return;
        }
        ActiveInputDialogFragment fragment = new ActiveInputDialogFragment();
        fragment.setActiveInfo(dynamic.getId(), dynamic.getUserId());
        Bundle bundle = new Bundle();
        // Every call in this class passes openFace as false.
        bundle.putBoolean("videoOpenFace", openFace);
        bundle.putSerializable("videoCommnetBean", comment);
        bundle.putSerializable("activeBean", dynamic);
        fragment.setArguments(bundle);
        mActiveInputDialogFragment = fragment;
        fragment.show(getSupportFragmentManager());
    }


}
