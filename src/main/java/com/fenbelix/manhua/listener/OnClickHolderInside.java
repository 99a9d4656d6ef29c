/*
 * Callback contract reporting a click on a view inside a holder item.
 */
package com.fenbelix.manhua.listener;

/**
 * func   : 监听holder的item中的view
 */

public interface OnClickHolderInside {
    void onClicked(int position);
}
