/*
 * Binds user search results into rows showing avatar, name, signature, sex icon, anchor and user
 * level badges, and a follow button. Tapping the button sends a follow request for that row's id.
 * A successful request broadcasts a FollowEvent and does not change the row; updateItem is what
 * writes a new attention value into the matching row and redraws it. The mode passed as `from` and
 * the uid read at construction decide whether the button shows. setAttent casts the adapter's
 * context to RxAppCompatActivity, so the adapter needs such an activity as its context.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.bean.LevelBean;
import com.galrolio.common.custom.MyRadioButton;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.glide.ImgLoader;
import com.galrolio.common.utils.CommonIconUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.AttentResult;
import com.galrolio.core.entity.SearchUserBean;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiCallback;
import com.galrolio.core.service.UserRepository;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFansFollowAdapter extends BaseQuickAdapter<SearchUserBean, BaseViewHolder> {

    /**
     * Display mode given by the caller; the value 2 hides the follow button in every row.
     */
    private int mFrom;
    private String mFollow;
    private String mFollowing;
    /**
     * Logged-in user's id, read once when the adapter is built; convert compares each row against
     * this value, not the live config.
     */
    private String mUid;
    
  
    public SearchFansFollowAdapter(@Nullable List<SearchUserBean> data,int from) {
        super(R.layout.item_search, data);
        mFrom=from;
        // Both button labels are resolved once here so that convert does not look them up for
        // every row.
        mFollow = WordUtil.getString(R.string.follow);
        mFollowing = WordUtil.getString(R.string.followed);
        mUid = CommonAppConfig.getInstance().getUid();
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean item) {
        // A new listener is set each time a row is bound, so a recycled view always follows the
        // item it currently shows.
        helper.getView(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAttent(item.getId());
            }
        });
        ImgLoader.displayAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getUser_nicename());
        helper.setText(R.id.sign, item.getSignature());
        helper.setImageResource(R.id.sex, CommonIconUtil.getSexIcon(item.getSex()));
        // Anchor and user levels are each looked up in the app config; when no entry matches, the
        // badge view is hidden rather than left showing a recycled image.
        LevelBean liveLevel = CommonAppConfig.getInstance().getAnchorLevel(item.getLevel_anchor());
        if (liveLevel != null) {
            helper.setGone(R.id.level_anchor, true);
            GlideImgManager.loadImage(mContext, liveLevel.getThumb(), (ImageView) helper.getView(R.id.level_anchor),R.mipmap.bg_anchor_level);
        } else {
            helper.setGone(R.id.level_anchor, false);
        }

        LevelBean level = CommonAppConfig.getInstance().getLevel(item.getLevel());
        if (level != null) {
            helper.setGone(R.id.level, true);
            GlideImgManager.loadImage(mContext, level.getThumb(), (ImageView) helper.getView(R.id.level), R.mipmap.bg_user_level);
        } else {
            helper.setGone(R.id.level, false);
        }
        // Mode 2 hides the button. An empty uid leaves the button as it is. Otherwise the user's
        // own row makes the button invisible while keeping its space. Every other row shows the
        // button, checked with the followed label when attention is 1 and unchecked with the
        // follow label for any other value.
        if (mFrom==2){
            helper.setGone(R.id.btn_follow,false); //mFrom为2时不显示关注、取消关注按钮
        }else if (!TextUtils.isEmpty(mUid)){
            //给列表中用户是自己的情况，隐藏关注和取消关注按钮
            if(mUid.equals(item.getId())){
                if (helper.getView(R.id.btn_follow).getVisibility()==View.VISIBLE){
                    helper.getView(R.id.btn_follow).setVisibility(View.INVISIBLE);
                }
            }else {
                if (helper.getView(R.id.btn_follow).getVisibility()!=View.VISIBLE) {
                    helper.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
                }
                //显示关注按钮状态
                if (item.getAttention() == 1) {
                    ((MyRadioButton) helper.getView(R.id.btn_follow)).doChecked(true);
                    ((MyRadioButton) helper.getView(R.id.btn_follow)).setText(mFollowing);
                } else {
                    ((MyRadioButton) helper.getView(R.id.btn_follow)).doChecked(false);
                    ((MyRadioButton) helper.getView(R.id.btn_follow)).setText(mFollow);
                }
            }
        }
    }

    /**
     * Reads the uid and token at call time and binds the request to the activity's lifecycle. On
     * error the message is toasted. On success the server's isattent value is broadcast for toUid,
     * and this method leaves the list itself untouched.
     */
    public void setAttent(final String toUid) {
       
        UserRepository.getInstance().setAttent(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), toUid)
                .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribe(new ApiCallback<AttentResult>() {
                               @Override
                               public void onError(ApiException e) {
        
                                   ToastUtils.show(e.getMessage());
                               }
        
                               @Override
                               public void onSuccess(AttentResult attentResult) {
                                   EventBus.getDefault().post(new FollowEvent(toUid, attentResult.getIsattent()));
                               }
        
                               @Override
                               public void onFinish() {
                               }
        
        
                           }
                );
        
        
    }



    /**
     * Finds the first row whose id equals toUid, stores isAttent and redraws only that row; an
     * empty toUid or no match changes nothing. Example: with rows a, b and c, updateItem("b", 1)
     * sets row 1's attention to 1 and calls notifyItemChanged(1), so convert then shows the
     * followed label.
     */
    public void updateItem(String toUid, int isAttent) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        int count = mData.size();
        for (int i = 0; i < count; i++) {
            SearchUserBean user = mData.get(i);
            if (user != null && toUid.equals(user.getId())) {
                user.setAttention(isAttent);
                notifyItemChanged(i);
                break;
            }
        }

    }


}
