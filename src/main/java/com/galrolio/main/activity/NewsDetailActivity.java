/*
 * Shows one news item with its comments and lets a signed-in user add a comment. start passes the
 * item id. initViewAndData wires the views and a CommentAdapter over mComments, then loadData
 * fetches the detail and refills that list. openInput sends guests to login; for everyone else it
 * opens an InputDialog whose text goes to sendComment. On success sendComment posts
 * Constants.NEWS_COMMENT_SUCCESS on EventBus and calls loadData again, so the new comment shows.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.Constants;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.news.AnalyseInfo;
import com.galrolio.core.entity.news.NewsDetail;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.news.NewsJrepository;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.adapter.CommentAdapter;
import com.galrolio.main.dialog.InputDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 资讯详情：getNewsDetail 的标题、时间、图片、正文与评论；发表评论后重新加载并发出
 * Constants.NEWS_COMMENT_SUCCESS。
 */
public class NewsDetailActivity extends BaseActivity {
    private int mId;
    private TextView mName, mTime, mContent;
    private ImageView mPicture;
    private CommentAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place. Assigning a new
     * list would leave the adapter showing the old one.
     */
    private final List<AnalyseInfo> mComments = new ArrayList<>();

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initViewAndData() {
        setTitle(getString(R.string.news_detail));
        // A missing extra gives id 0, which is still sent to getNewsDetail.
        mId = getIntent().getIntExtra("id", 0);
        mName = findViewById(R.id.tv_name);
        mTime = findViewById(R.id.tv_time);
        mContent = findViewById(R.id.tv_content);
        mPicture = findViewById(R.id.iv_thumb);
        RecyclerView list = findViewById(R.id.rv_comment);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(mComments);
        list.setAdapter(mAdapter);
        findViewById(R.id.btn_input).setOnClickListener(v -> openInput());
        loadData();
    }

    private void loadData() {
        // bindToLifecycle ties the request to the activity's lifecycle, so its callbacks stop with
        // the screen.
        NewsJrepository.getInstance().getNewsDetail(mId).compose(bindToLifecycle())
                .subscribe(new ApiJcallback<NewsDetail>() {
                    @Override
                    public void onSuccess(NewsDetail detail) {
                        mName.setText(detail.getName());
                        mTime.setText(detail.getCreateTime());
                        // The description is HTML and is shown as styled text. A null description
                        // becomes empty text.
                        mContent.setText(detail.getDescInfo() == null ? "" : Html.fromHtml(detail.getDescInfo()));
                        // The picture view is hidden for a null or empty URL, but the load on the
                        // next line is still made with that value.
                        mPicture.setVisibility(detail.getPicture() == null || detail.getPicture().isEmpty() ? View.GONE : View.VISIBLE);
                        GlideImgManager.loadImage(NewsDetailActivity.this, detail.getPicture(), mPicture);
                        mComments.clear();
                        // A null comment list leaves the list empty rather than keeping the
                        // previous comments.
                        if (detail.getListInfoAnalyse() != null) {
                            mComments.addAll(detail.getListInfoAnalyse());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void openInput() {
        // No stored user info means nobody is signed in. LoginActivity.forward(1) is called and no
        // dialog opens.
        if (CommonAppConfig.getInstance().getUserInfo() == null) {
            LoginActivity.forward(1);
            return;
        }
        InputDialog dialog = new InputDialog();
        dialog.setOnResultListener(this::sendComment);
        dialog.show(getSupportFragmentManager());
    }

    private void sendComment(String content) {
        // Empty text is refused here with a toast. Text made only of spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        NewsJrepository.getInstance().sendComment(mId, content).compose(bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The event is posted before the reload, so listeners learn of the comment
                        // even if the reload fails.
                        EventBus.getDefault().post(Constants.NEWS_COMMENT_SUCCESS);
                        loadData();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
