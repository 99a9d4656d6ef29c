/*
 * Holds one chapter's picture addresses and loads each into a row from item_picture. A tapped
 * picture's adapter position goes to the OnClickHolderInside listener. updateData swaps in a copy
 * of the caller's list and redraws every row.
 */
package com.fenbelix.manhua.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.listener.OnClickHolderInside;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one chapter, one below the other.
 */
public class PictureRvAdapter extends RecyclerView.Adapter<PictureRvAdapter.PictureViewHolder> {
    private List<String> mList = new ArrayList<>();
    private OnClickHolderInside mListener;

    public void updateData(List<String> list) {
        // There is no null check here, so a null list throws when it is copied.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setOnClickHolderInside(OnClickHolderInside listener) {
        mListener = listener;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // Each string is parsed as a Uri with no check, so every entry is expected to be an image
        // address.
        holder.mSdvPicture.setImageURI(Uri.parse(mList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView mSdvPicture;

        PictureViewHolder(View itemView) {
            super(itemView);
            mSdvPicture = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is ignored when no listener is set.
            if (mListener != null) {
                mListener.onClicked(getAdapterPosition());
            }
        }
    }
}
