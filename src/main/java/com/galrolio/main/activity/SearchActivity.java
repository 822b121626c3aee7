/*
 * Search screen: the user types a keyword and starts a search from the keyboard's search action.
 * search() stores the trimmed keyword in the static mKey and calls loadData(), which requests page
 * 1 and hands the same result list to the three tab fragments. showEmpty() switches between an
 * empty panel and the results panel; the empty panel appears only when there is typed text.
 * Clearing the text resets mKey and hides both panels. initData2() sets up the tabs and pager and
 * then opens the keyboard after layout.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.core.adapter.ListFragmentPagerAdapter;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.response.Page;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.home.HomeJrepository;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.main.R;
import com.galrolio.main.custom.TextPagerTitleView;
import com.galrolio.main.fragment.SearchAnchorFragment;
import com.galrolio.main.fragment.SearchComplexFragment;
import com.galrolio.main.fragment.SearchLiveFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchActivity extends AbsActivity implements View.OnClickListener{


    public static void forward(Context context){
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }
    private EditText mEditText;
    private View mNoResultTv;
    /**
     * Hidden while the field is empty and shown once it has text; clicking it clears the field.
     */
    private View mBtnClear;
    private InputMethodManager imm;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private LinearLayout linEmpty;
    private LinearLayout linContent;

    /**
     * fragments and titles are filled together in initViewPager(), so index i of each refers to
     * the same tab.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and outlives this activity. It holds the last
     * searched keyword, and is set to null whenever the text field becomes empty.
     */
    public static String mKey = null;

    SearchComplexFragment complexFragment;
    SearchAnchorFragment anchorFragment;
    SearchLiveFragment liveFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Views must be looked up before showEmpty(true), because showEmpty reads linEmpty and
     * linContent. initViewPager() must run before initTab() so the titles exist when the tab strip
     * counts them.
     */
    @Override
    protected void initData2() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mNoResultTv =  findViewById(R.id.no_result_tv);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        mEditText = findViewById(R.id.edit);
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and returning true consumes
                // it. Every other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field resets the screen. The keyword is dropped, the clear button and
                // the no-result text are hidden, and showEmpty(true) hides both panels because the
                // text is now empty.
                if (TextUtils.isEmpty(s)) {
                    mKey = null;
                    if (mBtnClear != null && mBtnClear.getVisibility() == View.VISIBLE) {
                        mBtnClear.setVisibility(View.GONE);
                    }
                    if (mNoResultTv != null && mNoResultTv.getVisibility() == View.VISIBLE) {
                        mNoResultTv.setVisibility(View.GONE);
                    }
                    showEmpty(true);
                } else {
                    if (mBtnClear != null && mBtnClear.getVisibility() != View.VISIBLE) {
                        mBtnClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        linEmpty = findViewById(R.id.lin_empty);
        linContent = findViewById(R.id.lin_content);
        initViewPager();
        initTab();
        showEmpty(true);
        // Runs after the field is attached and laid out, so the keyboard is requested once the
        // view can take input.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
               CommonUtil.showInput(SearchActivity.this,mEditText);
            }
        });
    }

    /**
     * Checks imm and mEditText for null because loadData() and onBackPressed() may call it at any
     * time.
     */
    public void hideSoftWare(){
        if (imm != null && mEditText != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
    /**
     * Reads titles through getCount(), so it needs initViewPager() to have filled titles first.
     */
    public void initTab()
    {
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DpUtil.dp2px( 2));
                indicator.setYOffset(DpUtil.dp2px(10));
                indicator.setLineWidth(DpUtil.dp2px( 15));
                indicator.setColors(ContextCompat.getColor(SearchActivity.this,R.color.global));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TextPagerTitleView textPagerTitleView = new TextPagerTitleView(context);
                textPagerTitleView.setNormalColor(ContextCompat.getColor(SearchActivity.this,R.color.color_999999));
                textPagerTitleView.setSelectedColor(ContextCompat.getColor(SearchActivity.this,R.color.global));
                textPagerTitleView.setText(titles.get(position));
                // Passes 16 and 20 as literal numbers, not as dimension resources as the notice
                // screen does.
                textPagerTitleView.setNormalTextSize(16);
                textPagerTitleView.setSelectedTextSize(20);
                textPagerTitleView.setSelectBold(true);
                textPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a null pager before switching to the tapped tab's page.
                        if(viewPager != null){
                            viewPager.setCurrentItem(position);
                        }

                    }
                });
                return textPagerTitleView;
            }
        });
        indicator.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(indicator,viewPager);
    }

    public void initViewPager() {
        titles.add("综合");
        titles.add("主播");
        titles.add("直播间");

        complexFragment = SearchComplexFragment.newInstance();
        anchorFragment = SearchAnchorFragment.newInstance();
        liveFragment = SearchLiveFragment.newInstance();

        fragments.add(complexFragment);
        fragments.add(anchorFragment);
        fragments.add(liveFragment);

        // A limit of 3 (the number of titles) lets ViewPager keep every page around, not just its
        // direct neighbours.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(new ListFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles));

    }

    /**
     * Always asks for page 1 with the current mKey. The callback is tied to the lifecycle through
     * bindToLifecycle().
     */
    public void loadData(){
        HomeJrepository.getInstance().search(1,mKey).compose(bindToLifecycle()).subscribe(new ApiJcallback<Page<SearchResult>>() {
            @Override
            public void onError(ApiException ex) {
                ToastUtil.show(ex.getMessage());
            }

            @Override
            public void onSuccess(Page<SearchResult> page) {
                List<SearchResult> list = page.getList();
                // A null or empty list shows the empty panel. The fragments keep whatever data
                // they had before.
                if(list == null || list.size() == 0){
                    showEmpty(true);
                    return;
                }
                // The keyboard is hidden only when results arrive, so after an empty search it
                // stays up for another try.
                hideSoftWare();
                showEmpty(false);
                // All three fragments get the same keyword and the same unfiltered list; each
                // fragment decides what to show from it.
                if(complexFragment != null){
                    complexFragment.setData(mKey,list);
                }

                if(anchorFragment != null){
                    anchorFragment.setData(mKey,list);
                }

                if(liveFragment != null){
                    liveFragment.setData(mKey,list);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard before the default back handling finishes the activity.
        hideSoftWare();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_clear) {
            if (mEditText != null) {
                // Clearing the text fires the watcher above, which resets mKey and the panels.
                mEditText.setText(null);
            }

        }
    }

    /**
     * When isEmp is true, the empty panel is shown only if the trimmed text is non-empty. For
     * example, "abc" with no results shows linEmpty, while "" or "  " hides it. The results panel
     * is hidden in both cases. When isEmp is false, only the results panel shows.
     */
    public void showEmpty(boolean isEmp) {
        if (isEmp) {
            if (mEditText.getText().toString().trim().length() > 0) {
                linEmpty.setVisibility(View.VISIBLE);
            } else {
                linEmpty.setVisibility(View.GONE);
            }
            linContent.setVisibility(View.GONE);
        } else {
            linEmpty.setVisibility(View.GONE);
            linContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A blank or space-only keyword shows a toast and leaves mKey unchanged. Otherwise the trimmed
     * keyword replaces mKey before loadData() reads it.
     */
    private void search() {
        String key = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        mKey = key;

        loadData();
    }
}
