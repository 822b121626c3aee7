/*
 * Lists every topic from the repository and opens ActiveTopicActivity for the one tapped.
 * initViewAndData finds the list view and the back button, then initList builds the adapter over
 * the shared topics list and starts loadData. Its success callback refills that same list in
 * place, so the adapter and the click handler both see the fetched topics.
 */
package com.galrolio.main.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.topic.TopicJRepository;
import com.galrolio.main.R;
import com.galrolio.main.adapter.ActiveAllTopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActiveAllTopicActivity extends BaseActivity {

    ActiveAllTopicAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; click positions index straight into it.
     */
    List<Topic> topics = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_active_all_topic;
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ActiveAllTopicAdapter(topics);
        // The empty view is attached and then hidden at once.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_no_data_follow, null));
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Topic topic = topics.get(position);
                ActiveTopicActivity.forward(ActiveAllTopicActivity.this, topic);
            }
        });

        recyclerView.setAdapter(adapter);

        // Runs after setAdapter, so the success callback has an adapter to notify.
        loadData();
    }


    @Override
    public void initViewAndData() {
        setTitle("全部话题");
        setStatusbar(R.color.background,false);
        recyclerView = findViewById(R.id.rv_list);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // recyclerView must be assigned before initList, which uses it immediately.
        initList();
    }

    public void loadData() {

        // bindToLifecycle ties the request to this activity's lifecycle, so callbacks are not
        // delivered after it ends.
        TopicJRepository.getInstance().getAllTopicTagList()
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<List<Topic>>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure only shows the message; the current list is left as it is.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(List<Topic> topicList) {

                        // Clearing before adding makes a repeat load replace the rows instead of
                        // duplicating them.
                        topics.clear();
                        topics.addAll(topicList);
                        adapter.notifyDataSetChanged();

                    }
                });
    }


}
