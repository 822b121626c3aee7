/*
 * Binds Topic rows with a circular picture, the name and the use count followed by "人参与" (people
 * participating). A right arrow is shown in browse mode and cleared when selection is enabled.
 */
package com.galrolio.main.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.topic.Topic;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ActiveAllTopicAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {
    /**
     * setEnableSelect does not notify the adapter, so rows that are already bound keep their old
     * arrow until they are rebound.
     */
    boolean enableSelect = false;

    public ActiveAllTopicAdapter(@Nullable List<Topic> data) {
        super(R.layout.item_active_all_topic, data);
    }

    public void setEnableSelect(boolean enableSelect) {
        this.enableSelect = enableSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic item) {
        GlideImgManager.loadCircleImage(mContext, item.getPicture(), helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_num, item.getUseTimes() + "人参与");
        if (enableSelect) {
            // In selection mode the arrow drawable is set to null, which clears the icon while a
            // recycled row keeps its view.
            helper.setImageDrawable(R.id.iv_right, null);
        } else {
            helper.setImageResource(R.id.iv_right, R.mipmap.ic_arrow_right);
        }
    }
}
