/*
 * A vertical RecyclerView divider whose drawable replaces the default, either the shared
 * bg_decoration resource or a drawable resource the caller passes in.
 */
package com.galrolio.core.view;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.galrolio.common.R;

public class VerticalDecoration extends DividerItemDecoration {

    public VerticalDecoration(Context context){
        super(context, DividerItemDecoration.VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_decoration));
    }

    /**
     * Uses whatever drawable resId names in place of bg_decoration.
     */
    public VerticalDecoration(Context context,int resId){
        super(context, DividerItemDecoration.VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, resId));
    }
}
