/*
 * Binds DynamicComment rows with an avatar (defaulting to a head placeholder), the content, the
 * time, a like icon with its count, and a reply preview. Taps on the comment icon, the expand text
 * and the like area are registered for the host's child-click listener. showReply builds the
 * replies into one colored text and sets the expand label, and the host can call it again to
 * toggle a row.
 */
package com.galrolio.main.adapter;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.core.entity.dynamic.DynamicComment;
import com.galrolio.core.entity.dynamic.DynamicReply;
import com.galrolio.core.tools.ColorUtils;
import com.galrolio.core.tools.Spanny;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;

import java.util.List;

public class ActiveCommentAdapter extends BaseQuickAdapter<DynamicComment, BaseViewHolder> {
    public ActiveCommentAdapter(@Nullable List<DynamicComment> data) {
        super(R.layout.item_active_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicComment item) {
        GlideImgManager.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar), R.mipmap.ic_default_head);
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_like_num, String.valueOf(item.getThumbsUp()));
        // A likeIs of 0 shows the plain icon, and any other value shows the selected one.
        if (item.getLikeIs() == 0) {
            helper.setImageResource(R.id.iv_like,  R.mipmap.ic_active_like);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.ic_active_like_sel);
        }
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.tv_expand_msg);
        helper.addOnClickListener(R.id.lin_like);

        // A reply count of 0 hides the whole reply block. Otherwise the item's own isExpand flag
        // decides how many replies show.
        if (item.getSubCountNum() == 0) {
            helper.setGone(R.id.lin_reply, false);
        } else {
            helper.setGone(R.id.lin_reply, true);
            showReply(helper, item, item.isExpand());
        }
    }

    /**
     * Collapsed shows only the first reply, and expanded shows every loaded sub-comment. So
     * whenever subCountNum is non-zero, subComments must hold at least one entry, or get(0) throws
     * IndexOutOfBoundsException.
     */
    public void showReply(BaseViewHolder helper, DynamicComment item, boolean isExpand) {
        List<DynamicReply> replies = item.getSubComments();
        Spanny spanny = new Spanny();
        int size = isExpand ? replies.size() : 1;
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                spanny.append("\n");
            }
            DynamicReply reply = replies.get(i);
            // Each reply line is the nickname in the global color, then " : content" in white, and
            // lines are joined by newlines.
            spanny.append(reply.getNickname(), new ForegroundColorSpan(ColorUtils.getColor(R.color.global)));
            spanny.append(" : " + reply.getContent(), new ForegroundColorSpan(ColorUtils.getColor(R.color.white)));
        }
        helper.setText(R.id.tv_reply, spanny);

        // The label uses the server count, not the loaded list size. A count of 5 collapsed shows
        // "查看全部5条回复>" (view all 5 replies), expanded shows the collapse text, and a count of 1
        // hides the label.
        if (item.getSubCountNum() > 1) {
            helper.setGone(R.id.tv_expand_msg, true);
            if (isExpand) {
                helper.setText(R.id.tv_expand_msg, "收起更多回复>");
            } else {
                helper.setText(R.id.tv_expand_msg, "查看全部" + item.getSubCountNum() + "条回复>");
            }
        } else {
            helper.setGone(R.id.tv_expand_msg, false);
        }
    }
}
