/*
 * Displays a topic page: a header with a blurred background, thumbnail, name and use count, above
 * a paged list of Dynamics that match the topic. The Topic comes from the "ActiveTopic" extra
 * written by forward, and initViewAndData reads it before findViewById and initList, which both
 * use it. loadData fetches pages of 10 through dynamicMatchTopic: pull-to-refresh requests page 1
 * and load-more requests currentPage + 1. The EventBus handlers pass comment, delete, like and
 * follow changes posted elsewhere to the adapter, so the rows shown stay current.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.dynamic.Dynamic;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.dynamic.DynamicJRepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.adapter.ActiveAdapter;
import com.galrolio.main.event.ActiveCommentEvent;
import com.galrolio.main.event.ActiveDeleteEvent;
import com.galrolio.main.event.ActiveLikeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveTopicActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ActiveAdapter adapter;
    /**
     * Backing list shared with ActiveAdapter; loadData changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<Dynamic> dynamicList = new ArrayList<>();
    /**
     * The last page number confirmed by the server. It changes only on success, so a failed
     * load-more retries the same next page.
     */
    int currentPage = 1;
    Topic topic;
    ImageView backgroundImage;
    ImageView thumbImage;
    TextView nameText;
    TextView numText;

    /**
     * Private no-argument helper, not the framework lookup. It reads topic, so it must run after
     * topic has been set.
     */
    private void findViewById() {
        refreshLayout = findViewById(R.id.srl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        backgroundImage = findViewById(R.id.iv_background);
        thumbImage = findViewById(R.id.iv_thumb);
        nameText = findViewById(R.id.tv_name);
        numText = findViewById(R.id.tv_num);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same picture is shown blurred as the header background, with error and placeholder
        // images, and unblurred in the thumbnail below.
        GlideImgManager.loadBlurImage(this, topic.getPicture(), backgroundImage,R.mipmap.img_load_erro,R.mipmap.ic_live_cover_default, 30, 3);

        GlideImgManager.loadImage(this, topic.getPicture(), thumbImage);
        nameText.setText(topic.getName());
        // Shows the topic's use count followed by a fixed label.
        numText.setText(topic.getUseTimes() + "人参与");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_active_topic;
    }

    @Override
    public void initViewAndData() {

        // Makes the status bar transparent and uses the v_status_bar view to stand in for its
        // height.
        getImmersionBar()
                .statusBarView(R.id.v_status_bar)
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .init();
        // Everything after this line dereferences topic, so the extra is required.
        topic = (Topic) getIntent().getSerializableExtra("ActiveTopic");
        setTitle(topic.getName());
        findViewById();
        initList();
        loadData(currentPage);
    }

    private void initList() {
        // Refresh always restarts at page 1; load-more asks for the page after the last confirmed
        // one.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ActiveAdapter(dynamicList);
        // The empty view is inflated without a parent and is shown by the adapter while
        // dynamicList is empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_active_home, null));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        loadData(currentPage);
    }

    /**
     * The callbacks both fill the list and drive the refresh layout. onFinish ends both the
     * refresh and the load-more indicators, whichever one started this call and whether it
     * succeeded or failed.
     */
    private void loadData(final int pageNum) {
        DynamicJRepository.getInstance()
                .dynamicMatchTopic(topic.getId(), pageNum,10)
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<Page<Dynamic>>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                    }

                    @Override
                    public void onSuccess(Page<Dynamic> dynamicPage) {
                        // The page number comes from the response rather than the request, so
                        // currentPage follows what the server actually returned.
                        currentPage = dynamicPage.getPageNum();
                        // Page 1 means a refresh, so old rows are dropped; any later page is
                        // appended.
                        if (dynamicPage.getPageNum() == 1) {
                            dynamicList.clear();
                        }
                        dynamicList.addAll(dynamicPage.getList());
                        adapter.notifyDataSetChanged();

                        // For example, with pages = 3, a reply for page 2 keeps load-more enabled
                        // and a reply for page 3 disables it.
                        if (dynamicPage.getPageNum() < dynamicPage.getPages()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                });
    }

    /**
     * The key "ActiveTopic" must match the one initViewAndData reads.
     */
    public static void forward(Context context, Topic topic) {
        Intent intent = new Intent(context, ActiveTopicActivity.class);
        intent.putExtra("ActiveTopic", topic);
        context.startActivity(intent);
    }

    /**
     * All four handlers run on the main thread and ignore events that arrive before the adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveCommentEvent(ActiveCommentEvent event) {
        if (adapter != null && event != null) {
            adapter.onCommentNumChanged(event.getActiveId(), event.getCommentNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveDeleted(ActiveDeleteEvent event) {
        if (adapter != null && event != null) {
            adapter.onActiveDeleted(event.getActiveId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveLikeEvent(ActiveLikeEvent event) {
        if (adapter != null && event != null) {
            adapter.onLikeChanged(event.getFrom(), event.getActiveId(), event.getLikeNum(), event.getIsLike());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops posted events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (adapter != null && event != null) {
            adapter.onFollowChanged(event.getToUid(), event.getIsAttention());
        }
    }
}
