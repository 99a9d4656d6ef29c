package com.fenbelix.manhua.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.fenbelix.manhua.ui.ComicApplication;

/**
 * A grid that does not scroll by itself, for a list inside a scroll view.
 */
public class NoScrollLayoutManager extends GridLayoutManager {
    public NoScrollLayoutManager(int spanCount, int orientation) {
        super(ComicApplication.getContext(), spanCount, orientation, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
