/*
 * Shows one activity record passed in the "activtiyBean" extra by start, with its title, date
 * range, rounded image and content text. initViewAndData reads the bean, binds the views through
 * the no-argument findViewById, and then fills them.
 */
package com.galrolio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolio.core.base.BaseActivity;
import com.galrolio.core.entity.ActivtiyBean;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.Date;

public class ActivtiyDetailActivity extends BaseActivity {

    ActivtiyBean bean;
    TextView nameText;
    TextView timeText;
    ImageView thumbImage;
    TextView contentText;

    public static void start(Context context, ActivtiyBean bean) {
        Intent intent = new Intent(context, ActivtiyDetailActivity.class);
        intent.putExtra("activtiyBean", bean);
        context.startActivity(intent);
    }

    /**
     * Must run before initViewAndData sets any text, because it assigns the view fields. It also
     * sets the page title and makes the back button call onBackPressed.
     */
    public void findViewById() {
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        thumbImage = findViewById(R.id.iv_thumb);
        contentText = findViewById(R.id.tv_content);
        ((TextView) findViewById(R.id.tv_title)).setText("活动详情");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_activity_detail;
    }

    @Override
    public void initViewAndData() {
        setStatusbar(R.color.background, false);
        bean = (ActivtiyBean) getIntent().getSerializableExtra("activtiyBean");
        findViewById();
        nameText.setText(bean.getTitle());
        // The bean's times are in seconds and Date expects milliseconds. The long literal 1000L
        // makes the product a long, so 1,700,000,000 × 1000 does not overflow int.
        String startTime = CommonUtil.dateToString(new Date(bean.getStart_time() * 1000L), "yyyy-MM-dd");
        String endTime = CommonUtil.dateToString(new Date(bean.getEnd_time() * 1000L), "yyyy-MM-dd");
        timeText.setText("活动时间：" + startTime + "~" + endTime);
        // The 4dp corner radius is converted to pixels for the current screen density.
        GlideImgManager.loadCornerImage(this,bean.getUrl(),thumbImage, CommonUtil.dp2px(this,4.0F));

        contentText.setText(bean.getContents());
    }
}
