/*
 * Shows the picture list passed as "picList" in a pager and keeps a count label in step with it.
 * initData reads the list; initView fills the pager, jumps to the start page and shows its count.
 * A page-change listener added in initListener updates the label on each swipe.
 */
package com.fenbelix.manhua.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.view.FlyBanner;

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
        ((FlyBanner) mVpDetailsPhoto).setImagesUrl(mPicList);
        // When the extra is missing, the position defaults to 0, the first picture.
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
        // Position is zero-based, so page 0 of 5 reads "1/5".
        mTvDetailsPhotoCount.setText((position + 1) + "/" + mPicList.size());
    }
}
