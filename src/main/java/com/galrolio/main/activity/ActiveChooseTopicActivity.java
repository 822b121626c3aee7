/*
 * Lets the user pick one topic and returns it to the caller as an activity result. It reuses the
 * all-topics layout and ActiveAllTopicAdapter with selection enabled. initViewAndData finds the
 * views, builds the adapter over the topics list and then fetches the full topic list. A tap sets
 * RESULT_OK with the topic's id under "classID" and its name under "className" before finishing,
 * so a caller must start this activity for a result to receive the choice.
 */
package com.galrolio.main.activity;

import android.content.Intent;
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

public class ActiveChooseTopicActivity extends BaseActivity {
    RecyclerView recyclerView;

    ActiveAllTopicAdapter adapter;
    List<Topic> topics = new ArrayList<>();
    int pageNum = 1;


    @Override
    public int getLayout() {
        return R.layout.activity_active_all_topic;
    }


    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ActiveAllTopicAdapter(topics);
        // Turns on the adapter's selection mode, which ActiveAllTopicActivity leaves off.
        adapter.setEnableSelect(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Topic topic = topics.get(position);
                Intent intent = new Intent();
                intent.putExtra("classID", topic.getId());
                intent.putExtra("className", topic.getName());
                // setResult comes before finish so the result is handed back when the activity
                // closes.
                setResult(RESULT_OK, intent);
                ActiveChooseTopicActivity.this.finish();

            }
        });
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
    }


    @Override
    public void initViewAndData() {
        setTitle("选择圈子");
        setStatusbar(R.color.background, false);

        // This no-argument overload assigns recyclerView, so it must run before initList.
        findViewById();

        initList();
        // Runs after initList so the adapter exists when onSuccess calls notifyDataSetChanged.
        loadData(pageNum);
    }

    private void findViewById() {
        recyclerView = findViewById(R.id.rv_list);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    public void loadData(int pageNumber) {
        TopicJRepository.getInstance().getAllTopicTagList()
                .compose(bindToLifecycle())
                .subscribe(new ApiJcallback<List<Topic>>() {
                    @Override
                    public void onError(ApiException e) {
                        // An error only produces a toast; nothing goes back to the caller until a
                        // topic is tapped.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(List<Topic> topicList) {
                        // A null body leaves the list unchanged; a non-null one is appended to the
                        // rows already shown.
                        if (topicList != null) {
                            topics.addAll(topicList);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }


}
