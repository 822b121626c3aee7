/*
 * Supplies one banner page per News item. onCreateHolder inflates the page and stores the parent's
 * Context. onBindView then uses that Context to load the picture with 4 dp rounded corners and to
 * set the title.
 */
package com.galrolio.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolio.core.entity.news.News;
import com.galrolio.core.tools.CommonUtil;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class NewsBannerAdapter extends BannerAdapter<News, NewsBannerAdapter.NewsBannerHolder> {

    /**
     * Null until the first onCreateHolder call; binding relies on a holder being created before it
     * is bound, which RecyclerView's adapter contract guarantees.
     */
    Context context;

    public NewsBannerAdapter(List<News> datas) {
        super(datas);
    }

    @Override
    public void onBindView(NewsBannerHolder holder, News news, int position, int size) {
        GlideImgManager.loadCornerImage(context,news.getPicture(),holder.ivThumb,R.mipmap.ic_live_cover_default,CommonUtil.dp2px(context,4),true);
        holder.tvName.setText(news.getName());
    }

    @Override
    public NewsBannerHolder onCreateHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // The page is inflated without a parent. The next line gives it MATCH_PARENT width and
        // height so that it fills the banner.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_banner,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new NewsBannerHolder(view);
    }

    /**
     * Inner (non-static) holder that looks up the thumbnail and title views once, so each bind
     * reuses them.
     */
    public class NewsBannerHolder extends RecyclerView.ViewHolder {

        public ImageView ivThumb;
        public TextView tvName;

        public NewsBannerHolder(@NonNull View view) {
            super(view);
            ivThumb = view.findViewById(R.id.iv_thumb);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
