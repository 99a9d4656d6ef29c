/*
 * Callback fired when a list view has scrolled to its bottom.
 */
package com.fenbelix.manhua.listener;

/**
 * func   :当listview下滑到底部时被触发的监听
 */

public interface ScrollBottomListener {
    void scrollBottom();
}
