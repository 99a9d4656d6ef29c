/*
 * Shows one tab per sub-category handed in by the caller: newInstance stores the
 * SecondCategoryBeen list in the fragment arguments, initData reads it back to build a
 * CategoryContentFragment and a title for each entry, and initView attaches those pages to the
 * ViewPager and TabLayout through CategoryFragmentAdapter. No network call is made for the
 * categories, and tabs keep the adapter's titles without custom views. A stored banner list, when
 * present, is parsed and the banner area hidden.
 */
package com.fenbelix.manhua.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryFragmentAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.BannerBeen;
import com.fenbelix.manhua.been.SecondCategoryBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.ui.CommonActivity;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;
import com.fenbelix.manhua.utils.SPUtil;
import com.fenbelix.manhua.view.FlyBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SecondCategoryFragment extends BaseFragment {

    /**
     * Index-aligned: entry i of each list belongs to the same sub-category.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private List<SecondCategoryBeen> mCategoryList;
    private CategoryFragmentAdapter mAdapter;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.bannerTop)
    FlyBanner mFlyBanner;

    @BindView(R.id.banner_area)
    FrameLayout banner_area;

    @BindView(R.id.banner_close)
    ImageView banner_close;

    /**
     * Set from the 'banner_info' preference in initView; null while that entry is empty.
     */
    ArrayList<BannerBeen> mBannerList = null;
    /**
     * Packs the list as a parcelable array under 'sec_category', the key initData reads, so it
     * travels with the fragment's arguments Bundle, which survives fragment re-creation.
     */
    public static SecondCategoryFragment newInstance(ArrayList<SecondCategoryBeen> secondCategoryList) {
        SecondCategoryFragment fragment = new SecondCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("sec_category", secondCategoryList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_second_category;
    }

    @Override
    protected void initData(Bundle bundle) {
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
        // Replaces the empty list created above; the bundle must carry the 'sec_category' list,
        // because getParcelableArrayList returns null when the key is absent.
        mCategoryList = bundle.getParcelableArrayList("sec_category");
        for (int i=0; i<mCategoryList.size(); i++) {
            // Each id is parsed to an int for its content fragment, and the tab text renders the
            // name as HTML; setupWithViewPager in initView later rebuilds the tabs from the
            // adapter.
            CategoryContentFragment fragment = CategoryContentFragment.newInstance(
                    Integer.valueOf(mCategoryList.get(i).getId()));
            mFragmentList.add(fragment);
            mTitleList.add(mCategoryList.get(i).getName());
            mTabLayout.addTab(mTabLayout.newTab().setText(Html.fromHtml(mCategoryList.get(i).getName())));
        }
    }


    @Override
    protected void initView() {
        try {
            mAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // An empty preference means no banner data; otherwise the list is parsed into
            // mBannerList and both banner views are hidden.
            String bannerStr = SPUtil.getString("banner_info", "");
            if (!TextUtils.isEmpty(bannerStr)) {
                mBannerList = JSON.parseObject(bannerStr, new TypeReference<ArrayList<BannerBeen>>() {});
                banner_area.setVisibility(View.GONE);
                mFlyBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setListener() {

    }

    /**
     * Fetches a payment page URL with method 'common.getpayurl' and, only on code 200 with a
     * non-empty data.url, opens CommonActivity from the UI thread with the GenerateChongzhiUrl
     * result as 'comicItemUrl' and request code 0; network errors are ignored and parse exceptions
     * printed.
     */
    private void beginChongzhi() {
        HashMap<String,String> params = NormalTool.generateParams("common.getpayurl");
        ComicLog.e("common.getpayurl params:" + params.toString());
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(byte[] response) {
                try {
                    String s = new String(response,"utf-8");
                    ComicLog.e("common.getpayurl  response:" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject.getInteger("code") == 200) {
                        //返回成功
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null) {
                            final String url = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String finalUrl = NormalTool.GenerateChongzhiUrl(url);
                                        Intent intent = new Intent(mBaseActivity, CommonActivity.class);
                                        intent.putExtra("comicItemUrl", finalUrl);
                                        startActivityForResult(intent, 0);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);

    }
}
