/*
 * Binds a ranked list of hot topics. Each row shows a 1-based rank number, a background picked by
 * position from three images, a circular cover, the name and the use count followed by "人参与".
 */
package com.galrolio.main.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ActiveHotTopicAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {
    /**
     * There are three rank backgrounds, and convert cycles through them by position modulo 3.
     */
    int topicBackgrounds[] = new int[]{R.mipmap.bg_topic_1, R.mipmap.bg_topic_2, R.mipmap.bg_topic_3};

    public ActiveHotTopicAdapter(@Nullable List<Topic> data) {
        super(R.layout.item_active_hot_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        // The rank is the adapter position plus one, so the first row shows 1.
        helper.setText(R.id.tv_index, String.valueOf(helper.getAdapterPosition() + 1));
        // For example, position 4 gives 4 % 3 = 1, which selects bg_topic_2. Positions 0, 3 and 6
        // all use bg_topic_1.
        int pos = helper.getAdapterPosition() % 3;
        helper.setImageResource(R.id.iv_thumb, topicBackgrounds[pos]);

        GlideImgManager.loadCircleImage(mContext, item.getPicture(), helper.getView(R.id.iv_cover), 1, Color.WHITE);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_num, item.getUseTimes() + "人参与");
    }
}
