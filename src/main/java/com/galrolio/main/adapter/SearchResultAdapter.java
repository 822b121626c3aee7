/*
 * Lists user search results, with a follow button on each row. convert binds avatar, nickname,
 * signature and sex icon, and sets the button's checked state, label and Boolean tag from isFocus.
 * A click reads that tag, stores the anchor id and follow type in the shared fields, and calls
 * setAttent. setAttent sends the request bound to the hosting activity's lifecycle and posts a
 * FollowEvent on success. Tourists are sent to login instead, and a from value of 2 hides the
 * button altogether.
 */
package com.galrolio.main.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrolio.common.CommonAppConfig;
import com.galrolio.common.custom.MyRadioButton;
import com.galrolio.common.event.FollowEvent;
import com.galrolio.common.utils.CommonIconUtil;
import com.galrolio.common.utils.WordUtil;
import com.galrolio.core.entity.home.SearchResult;
import com.galrolio.core.http.exception.ApiException;
import com.galrolio.core.http.retrofit.ApiJcallback;
import com.galrolio.core.service.live.LiveJrepository;
import com.galrolio.core.tools.ToastUtils;
import com.galrolio.core.tools.glide.GlideImgManager;
import com.galrolio.main.R;
import com.galrolio.main.activity.LoginActivity;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    /**
     * type and toUid are shared by all rows. A click on any row overwrites them just before
     * setAttent, which keeps its own copies for the success callback's FollowEvent.
     */
    private int type = -1;
    private String toUid = "0";
    /**
     * Follow and followed labels, resolved once in the constructor from string resources.
     */
    private String mFollow;
    private String mFollowing;
    private int mFrom;
    /**
     * Current user id, read once when the adapter is built; it is used to spot the user's own row.
     */
    private String mUid;


    public SearchResultAdapter(@Nullable List<SearchResult> data, int from) {
        super(R.layout.item_search, data);
        mFollow = WordUtil.getString(R.string.follow);
        mFollowing = WordUtil.getString(R.string.followed);
        mUid = CommonAppConfig.getInstance().getUid();
        mFrom = from;

    }

    /**
     * 关注或取消关注
     */
    public void setAttent(String username, int position) {
        final String anchorId = this.toUid;
        final int type = this.type;
        // mContext must be an RxAppCompatActivity, or the cast fails; the request is disposed with
        // that activity's lifecycle.
        LiveJrepository.getInstance().setAttention(type, username).compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribe(new ApiJcallback<ResponseBody>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Uses the anchor id set by this request's click, not the parameter, which
                        // carries the username.
                        EventBus.getDefault().post(new FollowEvent((Integer.parseInt(anchorId)), type, position));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        // A new listener is set on each bind so that it captures this row's item and holder; the
        // tourist check runs at click time.
        helper.getView(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonAppConfig.getInstance().isTourist("")) {

                    toUid = item.getAnchorId();
                    int pos = helper.getLayoutPosition();
                    // The tag must hold the Boolean set during binding: a row showing followed
                    // (true) sends type -1, and a row showing follow sends type 1.
                    if ((boolean) v.getTag()) {
                        type = -1;
                    } else {
                        type = 1;
                    }
                    setAttent(item.getUsername(), pos);
                } else {
                    LoginActivity.forward(1);
                }
            }
        });
        GlideImgManager.loadImage(mContext, item.getAvatar(), R.mipmap.ic_default_head, R.mipmap.ic_default_head, helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getNickname());
        helper.setText(R.id.sign, item.getSignature());
        helper.setImageResource(R.id.sex, CommonIconUtil.getSexIcon(item.getSex()));
        // A from value of 2 sets the follow button GONE on every row.
        if (mFrom == 2) {

            helper.setGone(R.id.btn_follow, false);
        } else {

            if (!TextUtils.isEmpty(mUid)) {

                // The user's own row gets an INVISIBLE button that keeps its space; when mUid is
                // empty, the button stays as the layout or an earlier bind left it.
                if (mUid.equals(item.getAnchorId())) {          //隐藏自己
                    if (helper.getView(R.id.btn_follow).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.btn_follow).setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (helper.getView(R.id.btn_follow).getVisibility() != View.VISIBLE) {

                        helper.getView(R.id.btn_follow).setVisibility(View.VISIBLE);
                    }


                    // Checked state, label and tag are set together, so the click handler's tag
                    // read matches what the row shows.
                    if (item.isFocus()) {
                        ((MyRadioButton) helper.getView(R.id.btn_follow)).doChecked(true);
                        ((MyRadioButton) helper.getView(R.id.btn_follow)).setText(mFollowing);
                        helper.getView(R.id.btn_follow).setTag(true);
                    } else {
                        ((MyRadioButton) helper.getView(R.id.btn_follow)).doChecked(false);
                        ((MyRadioButton) helper.getView(R.id.btn_follow)).setText(mFollow);
                        helper.getView(R.id.btn_follow).setTag(false);
                    }
                }
            }
        }
    }
}
