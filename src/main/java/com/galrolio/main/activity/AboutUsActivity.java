/*
 * Shows an about screen with a version label and three tappable entries: a customer contact that
 * opens an installed app, and two links opened in WebViewActivity. forward packs the privacy
 * policy URL, the user agreement URL and customer_qq into intent extras. initView copies whichever
 * extras are present into fields, initData2 wires the click listeners and fills the labels, and
 * onClick routes each tap by view id.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrolio.common.activity.AbsActivity;
import com.galrolio.common.activity.WebViewActivity;
import com.galrolio.common.utils.CommonUtils;
import com.galrolio.common.utils.ToastUtil;
import com.galrolio.common.utils.VersionUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.main.R;

public class AboutUsActivity extends AbsActivity {
    /**
     * Each field stays null when its extra was not put on the intent.
     */
    private String privacy_policy_url, user_agreement_url, customer_qq;

    public static void forward(Context context, String privacy_policy, String user_agreement, String qq_customer) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("privacy_policy", privacy_policy);
        intent.putExtra("user_agreement", user_agreement);
        intent.putExtra("customer_qq", qq_customer);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("privacy_policy")) {
                privacy_policy_url = intent.getStringExtra("privacy_policy");
            }
            if (intent.hasExtra("user_agreement")) {
                user_agreement_url = intent.getStringExtra("user_agreement");
            }
            if (intent.hasExtra("customer_qq")) {
                customer_qq = intent.getStringExtra("customer_qq");
            }
        }
    }
    @Override
    protected void initData2() {
        setTitleText(WordUtil.getString(R.string.about_us));
        findViewById(R.id.qq_customer_tv).setOnClickListener(this);
        findViewById(R.id.privacy_policy_tv).setOnClickListener(this);
        findViewById(R.id.user_agreement_tv).setOnClickListener(this);
        // A null or empty customer_qq leaves the label with its layout text.
        if (!TextUtils.isEmpty(customer_qq)) {
            ((TextView) findViewById(R.id.qq_customer_tv)).setText(customer_qq);
        }
        ((TextView) findViewById(R.id.version_info_tv)).setText(VersionUtil.getVersion());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click cases first; the three id checks below are
        // independent, and a view matches at most one of them.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.qq_customer_tv) {
            // The contact is opened only if the app with that package is installed; otherwise a
            // toast reports it missing.
            if (CommonUtils.checkApkExist(mContext, "com.tencent.mobileqq")) {
                // The value is read from the label rather than from customer_qq, so the layout's
                // default text is used when no extra was given.
                CommonUtils.openQQ(mContext, 1, ((TextView) findViewById(R.id.qq_customer_tv)).getText().toString().trim());
            } else {
                ToastUtil.show(WordUtil.getString(R.string.qq_uninstall));
            }
        }
        if (id == R.id.privacy_policy_tv) {
            // Passes the URL read in initView, which is null if forward was given no such extra.
            WebViewActivity.forward(mContext, privacy_policy_url, "about_us");
        }
        if (id == R.id.user_agreement_tv) {
            WebViewActivity.forward(mContext, user_agreement_url, "about_us");
        }
    }


}
