/*
 * Lets the user pick football leagues for a given date from a three-column grid, then saves and
 * broadcasts the chosen league ids. The date from the launching intent drives the league request,
 * and when it returns, the leagues whose ids were saved under "matchClass_football" last time
 * start selected. Item taps, all-select and invert-select each change the selection in the
 * adapter, then call updateMsg to redraw the selected/total counter. Confirming writes the
 * selected ids back to the same key, posts them comma-joined in a SelectLeagueEvent and closes the
 * screen; if nothing is selected, nothing is stored.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.MatchNumBean;
import com.galrolio.core.entity.match.League;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.match.MatchJRepository;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.core.tools.GridItemDecoration;
import com.galrolio.core.tools.SPUtil;
import com.galrolio.core.tools.Spanny;
import com.galrolio.main.R;
import com.galrolio.main.adapter.SelectLeagueAdapter;
import com.galrolio.main.event.SelectLeagueEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectLeagueActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rvList;
    SelectLeagueAdapter adapter;
    /**
     * Shared with the adapter: loadData refills this same list in place, so the adapter shows the
     * new rows after notifyDataSetChanged.
     */
    List<League> leagues=new ArrayList<>();
    String date;
    List<MatchNumBean> numBeans=new ArrayList<>();
    //存放赛事对应场次，id:nums
    Map<String,String> numMap=new HashMap<>();
    TextView tvAntiSelect;
    TextView tvAllSelect;
    TextView tvSelectNum;
    /**
     * Read once in initViewAndData; it can be null when nothing has been saved yet, which loadData
     * checks before use.
     */
    List<String> savedIds;

    /**
     * Only the date is passed; initViewAndData reads it back under the same "date" key.
     */
    public static void start(Context context,String date){
        Intent intent = new Intent(context, SelectLeagueActivity.class);
        intent.putExtra("date",date);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_select_league;
    }

    /**
     * Binds the views and click handlers; it has to run before initList, which uses rvList, and
     * before any updateMsg call, which writes to tvSelectNum.
     */
    public void findViewById() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvAntiSelect = findViewById(R.id.tv_anti_select);
        tvAllSelect = findViewById(R.id.tv_all_select);
        tvSelectNum = findViewById(R.id.tv_select_num);
        tvTitle.setText("赛事筛选");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_anti_select).setOnClickListener(this);
        tvAllSelect.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        rvList = findViewById(R.id.rv_list);
    }
    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        date= getIntent().getStringExtra("date");
        // The TypeToken carries the generic type so the stored value comes back as an
        // ArrayList<String>.
        savedIds = SPUtil.getInstance().getEntites("matchClass_football", new TypeToken<ArrayList<String>>(){}.getType());
        // Order matters: initList starts loadData, whose success path calls updateMsg, so the
        // views must already be bound by findViewById.
        initNumMap();
        findViewById();
        initList();
    }

    private void initNumMap() {
        // Fills numMap from an optional "numBeans" extra; if the extra is absent, the map stays
        // empty.
        ArrayList<MatchNumBean> beans= (ArrayList<MatchNumBean>) getIntent().getSerializableExtra("numBeans");
        if (beans!=null){
            for (MatchNumBean bean : beans) {
                numMap.put(bean.getId(),bean.getNums());
            }
        }
    }

    public void initList(){
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns to match the GridLayoutManager span, with 7dp and 10dp spacing.
        rvList.addItemDecoration(new GridItemDecoration(3, DpUtil.dp2px(7), DpUtil.dp2px(10), true));
        adapter=new SelectLeagueAdapter(leagues);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Goes through the field rather than the callback parameter because onClickItem
                // belongs to SelectLeagueAdapter, not BaseQuickAdapter.
                SelectLeagueActivity.this.adapter.onClickItem(position);
                updateMsg();
            }
        });
        rvList.setAdapter(adapter);
        loadData();
    }

    public void loadData() {
        MatchJRepository.getInstance().leagueList(date)
                .compose(this.<List<League>>bindToLifecycle())
                .subscribe(new ApiJcallback<List<League>>() {
                    @Override
                    public void onSuccess(List<League> beans) {
                        // A null body leaves the previous list and selection as they were.
                        if (beans!=null){
                            leagues.clear();
                            leagues.addAll(beans);
                            // the leagues saved last time start chosen
                            List<League> chosen = new ArrayList<>();
                            for (League league : leagues) {
                                // Stored ids are strings, so each league id is turned into text
                                // before the lookup; for example, a league id of 39 matches a
                                // saved "39".
                                if (savedIds != null && savedIds.contains(String.valueOf(league.getLeagueId()))) chosen.add(league);
                            }
                            // The selection is set before notifyDataSetChanged so the first redraw
                            // already shows the preselected items.
                            adapter.setSelectItems(chosen);
                            adapter.notifyDataSetChanged();
                            updateMsg();
                        }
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

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_back){
            onBackPressed();
        }
        else if (view.getId()==R.id.tv_anti_select){
            // Highlights the invert label and greys out the all-select label; the all-select
            // branch below does the reverse.
            tvAntiSelect.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            tvAllSelect.setTextColor(ColorUtils.getColor(R.color.color_999999));
            adapter.antiSelectItem();
            updateMsg();
        }
        else if (view.getId()==R.id.tv_all_select){
            tvAntiSelect.setTextColor(ColorUtils.getColor(R.color.color_999999));
            tvAllSelect.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            adapter.allSelectItem();
            updateMsg();
        }
        else if (view.getId()==R.id.btn_sure){
            List<League> selected = adapter.getSelectArr();
            // With nothing selected it only shows a toast and stays open, so the saved ids are
            // left unchanged.
            if (selected.size() == 0) {
                ToastUtil.show("还没选择任何选项");
            } else {
                List<String>classIds=new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    classIds.add(String.valueOf(selected.get(i).getLeagueId()));
                }
                // Replaces the whole saved list, so the next time the screen opens, exactly these
                // leagues start selected.
                SPUtil.getInstance().setEntites("matchClass_football",classIds);
                // For example, selected ids 39 and 140 are posted as "39,140".
                EventBus.getDefault().post(new SelectLeagueEvent(TextUtils.join(",",classIds)));
                finish();
            }
        }
    }

    /*
     * 更新底部消息
     * */
    public void updateMsg() {
        // Builds "已选N/M场" with only N in the highlight colour; for example, 3 selected out of 12
        // gives "已选3/12场". Every selection change calls this.
        Spanny spanny = new Spanny();
        spanny.append("已选")
                .append(String.valueOf(adapter.getSelectNum()), new ForegroundColorSpan(ColorUtils.getColor(R.color.global)))
                .append("/")
                .append(adapter.getTotalNum()+"场");
        tvSelectNum.setText(spanny);
    }
}
