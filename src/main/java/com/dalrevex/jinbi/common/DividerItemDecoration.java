/*
 * Gives every RecyclerView item after the first a bottom offset of AppUtil.dp2px of 1, separating
 * rows; position 0 and views without an adapter position get none.
 */
package com.dalrevex.jinbi.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrevex.jinbi.util.AppUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public DividerItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State st) {
        int childPos = parent.getChildAdapterPosition(view);
        if (childPos > 0) {
            outRect.set(0, 0, 0, AppUtil.dp2px(context, 1.0F));
        }
    }
}
