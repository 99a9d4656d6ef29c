/*
 * Lists a comic's chapters as single text rows from item_episode. A tapped row's adapter position
 * goes to the listener set by setOnRecyclerViewListener. updateData replaces all rows with a copy
 * and redraws everything. appendData adds rows at the end and announces only the inserted range.
 */
package com.fenbelix.manhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.been.Episode;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter titles. The adapter keeps its own copy of the rows.
 */
public class EpisodeRvAdapter extends RecyclerView.Adapter<EpisodeRvAdapter.EpisodeViewHolder> {
    private List<Episode> mList = new ArrayList<>();
    private OnClickRecyclerViewListener mListener;

    public void updateData(List<Episode> list) {
        // A null list becomes an empty one, and any other list is copied, so the caller's later
        // edits do not reach the rows.
        mList = list == null ? new ArrayList<Episode>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendData(List<Episode> list) {
        // With 10 rows held and 5 appended, start is 10 and rows 10 to 14 are announced as
        // inserted. The list passed must not be null, since both addAll and size are called on it.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnRecyclerViewListener(OnClickRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        holder.mTvEpisode.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvEpisode;

        EpisodeViewHolder(View itemView) {
            super(itemView);
            mTvEpisode = (TextView) itemView.findViewById(R.id.tv_episode);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener is set.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
