package com.fenbelix.manhua.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.fenbelix.manhua.listener.ScrollBottomListener;

/**
 * Tells its listener when it is scrolled to the bottom: once per arrival, again after
 * onBottomCompete, and not after loadBottomOver until a page arrives again.
 */
public class ScrollBottomScrollView extends NestedScrollView {
    private ScrollBottomListener mListener;
    private boolean isWaiting = false;
    private boolean isOver = false;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        if (t + getHeight() < child.getMeasuredHeight()) {
            isWaiting = false;
        } else if (mListener != null && !isWaiting && !isOver) {
            isWaiting = true;
            mListener.scrollBottom();
        }
    }

    /**
     * A page has arrived, so paging is not over: the next arrival at the bottom asks again.
     */
    public void onBottomCompete() {
        isWaiting = false;
        isOver = false;
    }

    /**
     * Nothing more to load.
     */
    public void loadBottomOver() {
        isOver = true;
    }
}
