// Stands in for SmartRefreshLayout's horizontal module (refresh-layout-horizontal, not served): the served SmartRefreshLayout turned on its side, refreshing from the left and loading more from the right.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * Holds a SmartRefreshLayout turned a quarter left, so its top (header) is at the left and its
 * bottom (footer) at the right, and puts the content given in XML into it turned back upright.
 * A pull to the right refreshes when the content can't scroll further left; a pull to the left
 * loads more when it can't scroll further right.
 */
public class SmartRefreshHorizontal extends Turned {

    private final SmartRefreshLayout mRefreshLayout;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs, -90);
        mRefreshLayout = new SmartRefreshLayout(context);
        mRefreshLayout.setEnableNestedScroll(false);
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return !upright(content).canScrollHorizontally(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                return !upright(content).canScrollHorizontally(1);
            }
        });
        addView(mRefreshLayout);
    }

    private static View upright(View content) {
        return content instanceof Turned && ((Turned) content).getChildCount() > 0 ? ((Turned) content).getChildAt(0) : content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 1) {
            View content = getChildAt(1);
            removeViewAt(1);
            Turned upright = new Turned(getContext(), null, 90);
            upright.addView(content);
            mRefreshLayout.addView(upright, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return mRefreshLayout.setRefreshHeader(header);
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        return mRefreshLayout.setRefreshFooter(footer, width, height);
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return mRefreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return mRefreshLayout.setEnableLoadMore(enabled);
    }

    public RefreshLayout finishRefresh() {
        return mRefreshLayout.finishRefresh();
    }

    public RefreshLayout finishLoadMore() {
        return mRefreshLayout.finishLoadMore();
    }
}

/** Shows its one child turned by an angle of ±90°: the child is measured with width and height swapped and laid out centred. */
class Turned extends ViewGroup {

    private final float mAngle;

    Turned(Context context, AttributeSet attrs, float angle) {
        super(context, attrs);
        mAngle = angle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        child.measure(heightMeasureSpec, widthMeasureSpec);
        child.setRotation(mAngle);
        setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = (r - l - width) / 2;
            int top = (b - t - height) / 2;
            child.layout(left, top, left + width, top + height);
        }
    }
}
