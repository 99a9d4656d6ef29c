/*
 * Callback contract for item clicks and long clicks, each given a position.
 */
package com.fenbelix.manhua.listener;

public interface OnClickRecyclerViewListener {
    void onItemClick(int position);
    boolean onItemLongClick(int position);
}
