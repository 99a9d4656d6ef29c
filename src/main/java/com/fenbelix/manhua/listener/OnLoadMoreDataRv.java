/*
 * Callback that asks for more data once a RecyclerView reaches bottom.
 */
package com.fenbelix.manhua.listener;

/**
 * func   :监听recyclerview滑动到底部事件，用于加载更多动作
 */

public interface OnLoadMoreDataRv {
    void loadMoreData();
}
