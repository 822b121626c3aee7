/*
 * Spaces items in a horizontal RecyclerView by giving each inner edge half the gap. Neighbors end
 * up a full gap apart, and the list's outer edges get none.
 */
package com.galrolio.live.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：横向列表中元素的间距设置
 */
public class HorizontalItemDecoration  extends RecyclerView.ItemDecoration{
    private int space; //列表项之间的间距
    public HorizontalItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position=parent.getChildAdapterPosition(view);
        int itemCount=parent.getAdapter().getItemCount();
        //第一个元素左边不需要有间距
        if(position==0){
            outRect.left=0;
            outRect.right=space/2;
        }else if(position == --itemCount){ //如果是最后一个元素，右边也不需要有间距
            outRect.left=space/2;
            outRect.right=0;
        }else {
            outRect.left=space/2;
            outRect.right=space/2;
        }
    }

}
