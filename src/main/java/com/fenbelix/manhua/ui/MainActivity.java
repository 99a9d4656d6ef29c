/*
 * Builds the four tab fragments in initData, then in initView gives them with the titles from
 * R.array.main_tabs to CategoryFragmentAdapter and links the TabLayout to the pager. initData also
 * starts a banner request whose answer is only written to preferences. The search button opens
 * SearchActivity.
 */
package com.fenbelix.manhua.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryFragmentAdapter;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.frament.CategoryFragment;
import com.fenbelix.manhua.frament.HistoryFragment;
import com.fenbelix.manhua.frament.RankFragment;
import com.fenbelix.manhua.frament.ShoucangFragment;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;
import com.fenbelix.manhua.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Main screen: category, rank, history and favourites pages, one tab each, and the search entry.
 */
public class MainActivity extends BaseToolbarActivity {
    private List<Fragment> mFragmentList;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new CategoryFragment());
        mFragmentList.add(new RankFragment());
        mFragmentList.add(new HistoryFragment());
        mFragmentList.add(new ShoucangFragment());
        // The request is fired and forgotten; nothing on this screen waits for it.
        fetchBanner();
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The following setupWithViewPager call builds the tabs from this adapter's page titles
        // and keeps tab and page selection in step.
        viewPager.setAdapter(new CategoryFragmentAdapter(getSupportFragmentManager(), mFragmentList,
                Arrays.asList(getResources().getStringArray(R.array.main_tabs))));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
    }

    /**
     * Stores the home page banners under "banner_info"; the category page shows them the next time
     * it opens.
     */
    private void fetchBanner() {
        // The banner request carries only the method name, plus the token when someone is logged
        // in.
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            // A failed request is ignored, leaving any banner data stored earlier in place.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    String s = new String(bytes, "utf-8");
                    ComicLog.e("getBanner response:" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    // Only code 200 replaces "banner_info"; any other code, or a body that fails
                    // to parse, keeps the old value.
                    if (jsonObject.getInteger("code") == 200) {
                        // The data array is stored as its JSON text, so the reader has to parse it
                        // again.
                        SPUtil.put("banner_info", jsonObject.getJSONArray("data").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, NormalTool.generateParams("cartoon.getbanner"));
    }
}
