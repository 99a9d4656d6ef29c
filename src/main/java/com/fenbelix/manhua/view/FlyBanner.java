/*
 * Pages through a list of image URLs, with one SimpleDraweeView per page, and reports taps by page
 * index. Each setImagesUrl call stores the list and installs a new adapter, which reads the list
 * for both its count and each page's URL. The listener is read from its field when a page is
 * tapped, so it can be set before or after the images.
 */
package com.fenbelix.manhua.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Images side by side in a pager (the home banner, the picture viewer); a tap reports the
 * image's position.
 */
public class FlyBanner extends ViewPager {
    /**
     * Replaced by setImagesUrl rather than filled; the adapter reads whatever list this field
     * holds.
     */
    private List<String> mImages = new ArrayList<>();
    /**
     * Null means taps do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setImagesUrl(List<String> images) {
        mImages = images;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // matches each key to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The pager calls this for pages near the current one and removes far pages
                // through destroyItem, so a new view is built each time a page comes back.
                SimpleDraweeView view = new SimpleDraweeView(getContext());
                view.setImageURI(Uri.parse(mImages.get(position)));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position was captured when the page was built and is the index into
                            // mImages.
                            mListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
