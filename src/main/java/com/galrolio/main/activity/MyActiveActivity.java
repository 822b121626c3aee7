/*
 * Shows the signed-in user's own posts by placing an ActiveHomeFragment, created with the current
 * uid, into fl_content.
 */
package com.galrolio.main.activity;

import com.galrolio.common.CommonAppConfig;
import com.galrolio.core.base.BaseActivity;
import com.galrolio.main.R;
import com.galrolio.main.fragment.ActiveHomeFragment;

/**
 * 我的动态：ActiveHomeFragment 以自己的 id 打开时列出 getMyDynamic。
 */
public class MyActiveActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_my_active;
    }

    @Override
    public void initViewAndData() {
        setTitle(getString(R.string.my_active));
        // replace swaps out any fragment that fl_content already holds, so the container ends up
        // with this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, ActiveHomeFragment.newInstance(CommonAppConfig.getInstance().getUid()))
                .commit();
    }
}
