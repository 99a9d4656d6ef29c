package com.fenbelix.manhua.adapter;

/**
 * The favourites list: comic rows that can be removed one by one.
 */
public class ShoucangComicRvAdapter extends CategoryComicRvAdapter {
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }
}
