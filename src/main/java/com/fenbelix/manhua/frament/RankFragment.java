/*
 * Shows comic rankings as swipeable tabs: initData reads the rank category list stored in
 * preferences (or the built-in default), builds one CategoryContentFragment per category, and
 * initView wires those pages into the ViewPager and TabLayout through CategoryFragmentAdapter. The
 * category request started during initData only refreshes the stored copy, so its result appears
 * the next time initData runs rather than in the current tabs. The three lists mFragmentList,
 * mTitleList and mCategoryList stay index-aligned, and initView relies on initData having filled
 * them. A stored banner list, when present, is parsed and the banner area hidden.
 */
package com.fenbelix.manhua.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryFragmentAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.BannerBeen;
import com.fenbelix.manhua.been.CategoryBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.ui.ComicApplication;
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

public class RankFragment extends BaseFragment {

    /**
     * Page fragments, tab titles and source categories, filled in the same order so index i of
     * each refers to the same rank.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private List<CategoryBeen> mCategoryList;
    private CategoryFragmentAdapter mAdapter;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Banner views; they are only touched when a stored banner list exists, and then both are
     * hidden.
     */
    @BindView(R.id.bannerTop)
    FlyBanner mFlyBanner;

    @BindView(R.id.banner_area)
    FrameLayout banner_area;

    @BindView(R.id.banner_close)
    ImageView banner_close;

    private String[] mStrings = {"全部", "爆笑", "热血", "冒险", "恐怖", "科幻", "魔幻", "玄幻", "校园", "悬疑", "推理", "萌系", "穿越", "后宫", "日本"};
    // default rank categories, used until the server list has been stored
    private String localCate = "{\"code\":200,\"data\":[{\"id\":100004,\"name\":\"\\u63a8\\u8350\\u699c\",\"status\":\"1\",\"weight\":\"2000\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100005,\"name\":\"\\u65b0\\u4e66\\u699c\",\"status\":1,\"weight\":\"1999\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100002,\"name\":\"\\u6536\\u85cf\\u699c\",\"status\":1,\"weight\":\"1998\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100003,\"name\":\"\\u5b8c\\u672c\\u699c\",\"status\":1,\"weight\":\"1997\",\"create_time\":\"2018-07-11 13:55:24\"}],\"message\":\"OK\",\"list_size\":20}";

    /**
     * Parsed from the 'banner_info' preference in initView; stays null while that entry is empty.
     */
    ArrayList<BannerBeen> mBannerList = null;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initData(Bundle bundle) {
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so switching among the
        // few rank tabs does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // Must run before the loop, since it replaces mCategoryList with the stored or default
        // list; fetchCategory only starts an asynchronous request, so the loop below never sees
        // its result.
        fetchLocalCategory();
        fetchCategory();
        // With the default data this yields four tabs, one per entry of localCate, each id parsed
        // to an int for its CategoryContentFragment.
        for (int i=0; i<mCategoryList.size(); i++) {
            CategoryContentFragment fragment = CategoryContentFragment.newInstance(Integer.valueOf(mCategoryList.get(i).getId()));
            mFragmentList.add(fragment);
            mTitleList.add(mCategoryList.get(i).getName());
            // Html.fromHtml renders any markup or entities in the name; tabs added here are
            // rebuilt when initView calls setupWithViewPager, which repopulates tabs from the
            // adapter.
            mTabLayout.addTab(mTabLayout.newTab().setText(Html.fromHtml(mCategoryList.get(i).getName())));
        }
    }

    /**
     * Parses the stored JSON text's 'data' array into CategoryBeen objects and makes it the
     * current category list, so the text must keep the {"data":[...]} shape that localCate and
     * saved server responses share.
     */
    private void fetchLocalCategory() {
        String categoryStr = loadCategoryPreference();
        ComicLog.e("localCategory:" + categoryStr);
        JSONArray jsonArray = JSON.parseObject(categoryStr).getJSONArray("data");
        ArrayList<CategoryBeen> list = null;
        try {
            list = JSON.parseObject(jsonArray.toString(), new TypeReference<ArrayList<CategoryBeen>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCategoryList = list;
    }

    /**
     * Requests the rank list with method 'cartoon.getranks' and, when its 'data' array converts to
     * at least one CategoryBeen, stores the whole raw response as the new category preference.
     * Request errors are ignored and parse exceptions printed, so a failed or empty response keeps
     * the previously stored or default list.
     */
    private void fetchCategory() {
        HashMap<String,String> params = NormalTool.generateParams("cartoon.getranks");
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(byte[] response) {
                try {
                    String s = new String(response,"utf-8");
                    ComicLog.e("getRank response:" + s);

                    JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");  // only data
                    ArrayList<CategoryBeen> list = JSON.parseObject(jsonArray.toString(), new TypeReference<ArrayList<CategoryBeen>>() {
                    });
                    if (list != null && list.size()>0) {
                        // need check the data whether empty
                        saveCategoryPreference(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Writes the full response text under key 'category' of the private 'rank' preferences;
     * apply() updates memory at once and writes to disk in the background.
     */
    private void saveCategoryPreference(String jsonString) {
        SharedPreferences sharedPreferences = ComicApplication.getContext().getSharedPreferences("rank",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("category", jsonString);
        editor.apply();
    }

    // return the category information stored in preference
    private String loadCategoryPreference() {
        // Reads the same file and key that saveCategoryPreference writes.
        SharedPreferences sp = ComicApplication.getContext().getSharedPreferences("rank", Context.MODE_PRIVATE);
        return sp.getString("category", localCate);  // if no data,use the default data
    }

    /**
     * Builds the pager from the lists prepared in initData, then gives every tab a TextView
     * holding its HTML-rendered title. An exception is printed and leaves the rest of the setup
     * undone.
     */
    @Override
    protected void initView() {
        try {
            mAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // setupWithViewPager has just created one tab per adapter page, so each index up to
            // getCount() has a tab to customise.
            for (int i=0; i<mAdapter.getCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                TextView textView = new TextView(mBaseActivity);
                textView.setText(Html.fromHtml(mTitleList.get(i)));
                tab.setCustomView(textView);
            }
            // An empty preference means no banner data; a non-empty one is parsed into
            // mBannerList, and both the banner frame and FlyBanner are hidden.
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
     * Asks the server for a payment page URL with method 'common.getpayurl' and opens it in
     * CommonActivity with request code 0, passing the NormalTool.GenerateChongzhiUrl result as
     * extra 'comicItemUrl'. It proceeds only when 'code' is 200, 'data' exists and its 'url' is
     * non-empty; network errors are ignored.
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
                    // A response without 'code' unboxes null here and ends in the catch below.
                    if (jsonObject.getInteger("code") == 200) {
                        //返回成功
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null) {
                            final String url = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // The activity is started from a Runnable posted to the UI thread
                                // rather than directly inside the network callback.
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
