package com.dalrevex.jinbi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The round floating button; attached to a list it hides while the list scrolls down and shows
 * again when it scrolls up.
 */
public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {
    private boolean hiddenOnScroll;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!hiddenOnScroll && getVisibility() == GONE) {
                    return;
                }
                if (dy > 0) {
                    hiddenOnScroll = true;
                    hide();
                } else if (dy < 0) {
                    hiddenOnScroll = false;
                    show();
                }
            }
        });
    }
}
