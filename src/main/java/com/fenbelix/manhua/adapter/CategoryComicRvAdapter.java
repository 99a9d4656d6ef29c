/*
 * Shows comics as rows from item_comic, each with a title and, when an address is present, a cover
 * image loaded from that address. Callers hand rows in through updateData, which swaps in a fresh
 * copy and redraws every row. Taps and long presses on a row are passed on to the listener set by
 * setOnRecyclerViewListener, as that row's adapter position. mList is protected so a subclass can
 * remove rows from it directly, as the favourites adapter does.
 */
package com.fenbelix.manhua.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Comics as cover and title. The adapter keeps its own copy of the rows.
 */
public class CategoryComicRvAdapter extends RecyclerView.Adapter<CategoryComicRvAdapter.ComicViewHolder> {
    protected List<ComicBeen> mList = new ArrayList<>();
    private OnClickRecyclerViewListener mListener;

    public void updateData(List<ComicBeen> list) {
        // A null list becomes an empty one. A non-null list is copied, so later changes to the
        // caller's list do not show until updateData is called again.
        mList = list == null ? new ArrayList<ComicBeen>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnClickRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public ComicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic, parent, false));
    }

    @Override
    public void onBindViewHolder(ComicViewHolder holder, int position) {
        ComicBeen been = mList.get(position);
        holder.mTvTitle.setText(been.getTitle());
        // With a null or empty address the cover view is left untouched.
        if (!TextUtils.isEmpty(been.getPic_url())) {
            holder.mSdvCover.setImageURI(Uri.parse(been.getPic_url()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ComicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        SimpleDraweeView mSdvCover;
        TextView mTvTitle;

        ComicViewHolder(View itemView) {
            super(itemView);
            mSdvCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_comic_title);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing. The position is RecyclerView.NO_POSITION
            // (-1) while the row is not laid out.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener set, this returns false, so the long press is not consumed.
            return mListener != null && mListener.onItemLongClick(getAdapterPosition());
        }
    }
}
