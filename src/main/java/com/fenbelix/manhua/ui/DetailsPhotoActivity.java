package com.fenbelix.manhua.ui;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.base.BaseToolbarActivity;

import java.util.ArrayList;

/**
 * The chapter's pictures in a pager, opened at "position"; the label counts position and total.
 */
public class DetailsPhotoActivity extends BaseToolbarActivity {
    @BindView(R.id.vp_details_photo)
    ViewPager mVpDetailsPhoto;
    @BindView(R.id.tv_details_photo_count)
    TextView mTvDetailsPhotoCount;

    private ArrayList<String> mPicList;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_details_photo;
    }

    @Override
    protected void initData() {
        mPicList = getIntent().getStringArrayListExtra("picList");
    }

    @Override
    protected void initView() {
        mVpDetailsPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPicList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(DetailsPhotoActivity.this);
                view.setImageURI(Uri.parse(mPicList.get(position)));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        mVpDetailsPhoto.setCurrentItem(position);
        showCount(position);
    }

    @Override
    protected void initListener() {
        mVpDetailsPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
    }

    private void showCount(int position) {
        mTvDetailsPhotoCount.setText((position + 1) + "/" + mPicList.size());
    }
}
