/*
 * Base activity that builds each screen in a fixed onCreate sequence: it inflates the subclass's
 * layout, runs the initView, initData2 and initViewAndData hooks around status-bar setup, and
 * reports pause and resume to MobclickAgent. The status bar is made see-through with ImmersionBar,
 * and setStatusHeight then pushes an optional fl_top view below it. setTitle copies the title into
 * an optional titleView, and small helpers cover back clicks, cursor placement and starting
 * activities by class.
 */
package com.galrolio.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.galrolio.common.R;
import com.galrolio.common.utils.ClickUtil;
import com.galrolio.common.utils.DpUtil;
import com.galrolio.common.utils.ScreenDimenUtil;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class AbsActivity extends RxAppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate after the layout is inflated, so it is null until onCreate runs.
     */
    public Context mContext;

    /**
     * A subclass must override this or getLayout with a real layout id, since onCreate passes the
     * result straight to setContentView.
     */
    protected int getLayoutId() { return getLayout(); }

    // BaseActivity-style hooks: a subclass gives either getLayoutId() or getLayout(); initViewAndData() runs last in onCreate.
    protected int getLayout() { return 0; }

    protected void initViewAndData() {}

    protected void initData2() {}

    protected boolean isClickAllowed(){
        return ClickUtil.canClick();
    }

    public void backClick(View view){
        // Only the view with id btn_back triggers back navigation; any other view passed in is
        // ignored.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initImmersionBar(boolean isDarkFont) {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(isDarkFont)
                .init();
    }

    /**
     * Shows the title in the layout's titleView.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        setTitleText(title);
    }

    protected void setTitleText(String title) {
        TextView textView = findViewById(R.id.titleView);
        if (textView != null) textView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()){
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and setStatusHeight, which look up views by id.
        setContentView(getLayoutId());
        mContext = this;
        initView();
        // fitsSystemWindows(false) lets content draw under the status bar, which is why
        // setStatusHeight pads the top view afterwards.
        initImmersionBar(false);
        setStatusHeight();
        initData2();
        initViewAndData();
    }

    /**
     * 设置布局沉浸
     */
    public void setStatusHeight(){
        View view = findViewById(R.id.fl_top);
        if (view==null)
            return;
        int statusBarHeight= ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Padding is added only when the bar is taller than 19 dp; for example, a 30 dp bar gives
        // fl_top a top padding equal to the bar's pixel height, while a bar of 19 dp or less
        // leaves fl_top unchanged.
        if (statusBarHeight > DpUtil.dp2px(19)){
            view.setPadding(0,statusBarHeight,0,0);
        }
    }

    protected void initView() {}

    /**
     * 目的是将光标放在编辑框的最后面
     */
    public void setEditeTextCursor(EditText editText) {
        // The cursor goes to the end of the whole text, spaces included. Empty or blank text leaves
        // the selection unchanged.
        String string = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Starts clz with a plain explicit intent that carries no extras.
     */
    public void startActivity(Class<? extends Activity> clz){
        startActivity(new Intent(this,clz));
    }
}
