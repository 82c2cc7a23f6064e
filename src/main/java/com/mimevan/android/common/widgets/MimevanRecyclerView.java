/*
 * RecyclerView that, after each draw, tells an optional listener whether its content overflows the
 * view. isScrollable compares the computed scroll ranges with the view size, and the vertical test
 * allows a margin of one ninth of the range.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that reports on every draw whether its content needs scrolling
 */
@SuppressWarnings("UnusedDeclaration")
public class MimevanRecyclerView extends RecyclerView {


    public MimevanRecyclerView(Context context) {
        super(context);
    }

    public MimevanRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MimevanRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // Reported on every draw, whether or not the result changed since the last one.
        if (fitSizeListener != null) {
            fitSizeListener.onFitChanged(isScrollable(this));
        }
    }

    public void setFitSizeListener(OnFitSizeListener fitSizeListener) {
        this.fitSizeListener = fitSizeListener;
    }

    public interface OnFitSizeListener {
        void onFitChanged(boolean hasScroll);
    }

    OnFitSizeListener fitSizeListener;

    public boolean isScrollable(RecyclerView recyclerView) {
        // Any horizontal overflow counts. Vertically, with a range of 900 the margin is 100: a
        // height of 750 gives 900 > 850, which is true, and a height of 820 gives 900 > 920, which
        // is false.
        return (recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth()) ||
                (recyclerView.computeVerticalScrollRange() > recyclerView.getHeight()+recyclerView.computeVerticalScrollRange()/9);
    }
}
