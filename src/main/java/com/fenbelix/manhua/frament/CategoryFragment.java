/*
 * Shows a tabbed set of category pages with a banner above them that the user can close. initData
 * reads the category JSON kept in shared preferences, or the built-in localCate string, and turns
 * each top-level category into a pager page and tab. It also starts a network request whose reply
 * only replaces the stored JSON, so new categories appear the next time the tabs are built.
 * initView connects the pager adapter to the tab strip and builds the banner from the
 * "banner_info" preference. Banner clicks act on each entry's forward_type: open a web page, an
 * external link or a comic page, copy text, or start the top-up flow in beginChongzhi.
 */
package com.fenbelix.manhua.frament;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryFragmentAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.BannerBeen;
import com.fenbelix.manhua.been.CategoryBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.ucm.UcmManager;
import com.fenbelix.manhua.ui.ComicApplication;
import com.fenbelix.manhua.ui.ComicItemActivity;
import com.fenbelix.manhua.ui.ComicWebViewActivity;
import com.fenbelix.manhua.ui.CommonActivity;
import com.fenbelix.manhua.ui.LoginActivity;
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

public class CategoryFragment extends BaseFragment{

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    /**
     * initData fills mFragmentList and mTitleList together, so index i in each describes the same
     * page, and initView passes both lists to the pager adapter.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private List<CategoryBeen> mCategoryList;
    private CategoryFragmentAdapter mAdapter;
    private String[] mStrings = {"全部", "爆笑", "热血", "冒险", "恐怖", "科幻", "魔幻", "玄幻", "校园", "悬疑", "推理", "萌系", "穿越", "后宫", "日本"};


    /**
     * Category JSON used until a server reply has been saved. It has a "data" array whose entries
     * carry an id, a name and a sec_menu of sub-entries. The first entry has five sec_menu items,
     * and four of its seven entries have an empty sec_menu.
     */
    private String localCate = "{\"code\":200,\"data\":[{\"id\":0,\"name\":\"\\u6392\\u884c\\u699c\",\"status\":\"1\",\"weight\":\"2000\",\"create_time\":\"2018-07-11 13:55:24\",\"sec_menu\":[{\"id\":100004,\"name\":\"\\u63a8\\u8350\\u699c\",\"status\":\"1\",\"weight\":\"2000\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100005,\"name\":\"\\u65b0\\u4e66\\u699c\",\"status\":1,\"weight\":\"1999\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100002,\"name\":\"\\u6536\\u85cf\\u699c\",\"status\":1,\"weight\":\"1998\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100003,\"name\":\"\\u5b8c\\u672c\\u699c\",\"status\":1,\"weight\":\"1997\",\"create_time\":\"2018-07-11 13:55:24\"},{\"id\":100006,\"name\":\"\\u7eb5\\u6a2a\\u699c\",\"status\":1,\"weight\":\"1996\",\"create_time\":\"2018-07-11 13:55:24\"}]},{\"id\":\"1\",\"name\":\"\\u7384\\u5e7b\\u9b54\\u6cd5\",\"status\":\"1\",\"weight\":\"90\",\"create_time\":\"2018-12-12 10:19:44\",\"parent_class\":\"0\",\"class_level\":\"0\",\"sec_menu\":[]},{\"id\":\"2\",\"name\":\"\\u6b66\\u4fa0\\u4fee\\u771f\",\"status\":\"1\",\"weight\":\"80\",\"create_time\":\"2018-12-12 10:20:42\",\"parent_class\":\"0\",\"class_level\":\"0\",\"sec_menu\":[]},{\"id\":\"11\",\"name\":\"\\u7f51\\u7edc\\u8089\\u6587\",\"status\":\"1\",\"weight\":\"78\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"0\",\"class_level\":\"0\",\"sec_menu\":[]},{\"id\":\"10\",\"name\":\"\\u803d\\u7f8e\\u5408\\u96c6\",\"status\":\"1\",\"weight\":\"75\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"0\",\"class_level\":\"0\",\"sec_menu\":[{\"id\":\"16\",\"name\":\"\\u540c\\u4eba\\u803d\\u7f8e\",\"status\":\"1\",\"weight\":\"0\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"10\",\"class_level\":\"1\"},{\"id\":\"15\",\"name\":\"\\u53e4\\u4ee3\\u803d\\u7f8e\",\"status\":\"1\",\"weight\":\"0\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"10\",\"class_level\":\"1\"},{\"id\":\"14\",\"name\":\"\\u73b0\\u4ee3\\u803d\\u7f8e\",\"status\":\"1\",\"weight\":\"0\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"10\",\"class_level\":\"1\"},{\"id\":\"17\",\"name\":\"GL\\u767e\\u5408\",\"status\":\"1\",\"weight\":\"0\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"10\",\"class_level\":\"1\"}]},{\"id\":\"4\",\"name\":\"\\u5386\\u53f2\\u519b\\u4e8b\",\"status\":\"1\",\"weight\":\"60\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"0\",\"class_level\":\"0\",\"sec_menu\":[]},{\"id\":\"12\",\"name\":\"\\u66f4\\u591a\\u5206\\u7c7b\",\"status\":\"1\",\"weight\":\"0\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"0\",\"class_level\":\"1\",\"sec_menu\":[{\"id\":\"3\",\"name\":\"\\u90fd\\u5e02\\u8a00\\u60c5\",\"status\":\"1\",\"weight\":\"70\",\"create_time\":\"2018-12-12 10:21:25\",\"parent_class\":\"12\",\"class_level\":\"0\"},{\"id\":\"6\",\"name\":\"\\u7f51\\u6e38\\u52a8\\u6f2b\",\"status\":\"1\",\"weight\":\"50\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"12\",\"class_level\":\"0\"},{\"id\":\"7\",\"name\":\"\\u79d1\\u5e7b\\u5c0f\\u8bf4\",\"status\":\"1\",\"weight\":\"40\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"12\",\"class_level\":\"0\"},{\"id\":\"9\",\"name\":\"\\u5176\\u4ed6\\u5c0f\\u8bf4\",\"status\":\"1\",\"weight\":\"20\",\"create_time\":\"2018-12-12 10:21:45\",\"parent_class\":\"12\",\"class_level\":\"0\"}]}],\"message\":\"OK\",\"list_size\":20}";
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_category;
    }


    @Override
    protected void initData(Bundle bundle) {
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
        // This empty list is replaced by the list fetchLocalCategory parses.
        mCategoryList = new ArrayList<>();

        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // categories does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The tabs are built from what fetchLocalCategory parses here. fetchCategory is
        // asynchronous and only saves its reply, so its result is not seen until initData runs
        // again.
        fetchLocalCategory();
        fetchCategory();
        for (int i = 0; i < mCategoryList.size(); i++) {
            Fragment fragment = null;
            // A category with sub-entries gets a SecondCategoryFragment over its sec_menu, and one
            // without gets a content page for its own id. With localCate, the id 0 entry and its
            // five sub-entries take the first branch. The entry with id "1" and an empty sec_menu
            // becomes CategoryContentFragment.newInstance(1).
            if (mCategoryList.get(i).getSec_menu()!=null&&mCategoryList.get(i).getSec_menu().size()>0)
            {
                fragment = SecondCategoryFragment.newInstance(mCategoryList.get(i).getSec_menu());
            }
            else
            {
                fragment = CategoryContentFragment.newInstance(Integer.valueOf(mCategoryList.get(i).getId()));
            }
            mFragmentList.add(fragment);
            mTitleList.add(mCategoryList.get(i).getName());
            // Tab text goes through Html.fromHtml, while mTitleList keeps the raw name.
            // TabLayout.setupWithViewPager, called in initView, clears these tabs and refills them
            // from the pager adapter.
            mTabLayout.addTab(mTabLayout.newTab().setText(Html.fromHtml(mCategoryList.get(i).getName())));
        }
    }


    /**
     * Parses the stored or built-in JSON's "data" array into CategoryBeen objects. It writes the
     * array back to text and parses that with a TypeReference, so fastjson knows the element type
     * of the generic list.
     */
    private void fetchLocalCategory() {
        String categoryStr = loadCategoryPreference();
        ComicLog.e("localCategory:"+categoryStr);

        JSONArray jsonArray = JSON.parseObject(categoryStr).getJSONArray("data");
        mCategoryList = JSON.parseObject(jsonArray.toString(),  new TypeReference<ArrayList<CategoryBeen>>() {});
    }

    /**
     * Posts a "cartoon.getmenu" request. The whole reply text is stored only if its "data" array
     * parses to at least one category. A failed request leaves the saved JSON as it was, and so
     * does a reply without "data", where toString on the null array throws into the catch.
     */
    private void fetchCategory() {
        HashMap<String, String> params = NormalTool.generateParams("cartoon.getmenu");
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    // Decodes the reply as UTF-8. The same string is both parsed and, if accepted,
                    // stored.
                    String s = new String(bytes,"utf-8");
                    ComicLog.e("getCategoryComic response:" + s);
                    JSONArray jsonArray = JSON.parseObject(s).getJSONArray("data");
                    ArrayList<CategoryBeen> list = JSON.parseObject(jsonArray.toString(),  new TypeReference<ArrayList<CategoryBeen>>() {});
                    // An empty array is not saved, so an empty menu from the server never replaces
                    // a stored one.
                    if (list != null && list.size() > 0)
                    {
                        // The full reply is stored rather than the parsed list, because
                        // fetchLocalCategory reads it back and looks for the "data" key.
                        saveCategoryPreference(s);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }


    /**
     * Writes under the key "category" in the private preference file "category". apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    private void saveCategoryPreference(String jsonString)
    {
        SharedPreferences sharedPreferences = ComicApplication.getContext().getSharedPreferences("category", Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //用putString的方法保存数据
        editor.putString("category", jsonString);
        //提交当前数据
        editor.apply();
    }


    /**
     * Returns the last reply saved by saveCategoryPreference, or localCate when nothing has been
     * saved under that key yet.
     */
    private String loadCategoryPreference()
    {
        SharedPreferences sp = ComicApplication.getContext().getSharedPreferences("category", Context.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数是value的默认值
        return sp.getString("category", localCate);
    }


    @Override
    protected void initView() {

        try
        {
            // The adapter gets the page and title lists that initData built.
            mAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
            mViewPager.setAdapter(mAdapter);
            // Links tab selection and page swipes in both directions, and rebuilds the tab strip
            // from the adapter's pages.
            mTabLayout.setupWithViewPager(mViewPager);

            // Banner entries come from the "banner_info" preference as a JSON array. When nothing
            // is stored, the banner views keep the visibility the layout gives them.
            String bannerStr = SPUtil.getString("banner_info","");
            if (!TextUtils.isEmpty(bannerStr))
            {
                mBannerList = JSON.parseObject(bannerStr,  new TypeReference<ArrayList<BannerBeen>>() {});
                // UcmManager.isTest hides the banner even when entries exist, and so does a list
                // that parses to null or to no entries. Both cases go to the else branch.
                if (mBannerList!=null&&mBannerList.size()>0&&!UcmManager.isTest)
                {
                    List<String> bigPics = new ArrayList<>();
                    List<String> urlList = new ArrayList<>();
                    final List<BannerBeen> shownList = new ArrayList<>();

                    for (BannerBeen been : mBannerList)
                    {
                        // An entry contributes an image only when it has both an image and a
                        // forward target; shownList keeps those entries in the images' order.
                        if (been!=null&&!TextUtils.isEmpty(been.getBanner_img())&&!TextUtils.isEmpty(been.getBanner_forward()))
                        {
                            bigPics.add(been.getBanner_img());
                            shownList.add(been);
                        }
                    }


                    // The banner is shown even if the filter above kept no entries, and then it
                    // gets an empty image list.
                    banner_area.setVisibility(View.VISIBLE);
                    mFlyBanner.setVisibility(View.VISIBLE);
                    mFlyBanner.setImagesUrl(bigPics);
                    // Each click reads the entry at the clicked position and picks an action by
                    // its forward_type string. Any exception is caught and printed, including the
                    // one equals throws on a null forward_type, so one bad entry does not crash
                    // the fragment.
                    mFlyBanner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            try
                                {
                                    // The clicked position indexes the entries shown, not
                                    // mBannerList, which may hold skipped entries.
                                    BannerBeen been = shownList.get(position);
                                    ComicLog.e("BBBBB",been.toString());
                                    if (been!=null)
                                    {
                                        String type =been.getForward_type();
                                        // Type "1" opens banner_forward in ComicWebViewActivity,
                                        // "2" hands it to any app that can view that URI, and "3"
                                        // opens it in ComicItemActivity.
                                        if (type.equals("1"))
                                        {
                                            Intent intent = new Intent(mBaseActivity, ComicWebViewActivity.class);
                                            intent.putExtra("comicItemUrl", been.getBanner_forward());
                                            startActivity(intent);

                                        }
                                        else if(type.equals("2"))
                                        {
                                            // Uri.parse does not check the text. If no app can
                                            // view the URI, startActivity throws
                                            // ActivityNotFoundException, which the catch below
                                            // handles.
                                            Uri uri = Uri.parse(been.getBanner_forward());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                        else if (type.equals("3"))
                                        {
                                            Intent intent = new Intent(mBaseActivity, ComicItemActivity.class);
                                            intent.putExtra("comicItemUrl", been.getBanner_forward());
                                            startActivity(intent);
                                        }
                                        else if(type.equals("4"))
                                        {
                                            // 格式: 要复制的文字@@@要打开的链接
                                            String msg = been.getBanner_forward();
                                            ComicLog.e("BBBBB","msg:"+msg);
                                            // "abc@@@xyz" splits into "abc" and "xyz", and "abc@@@"
                                            // into "abc" and an empty link, which is not opened.
                                            // With no separator, split returns one element.
                                            // Reading result[1] then throws, and the click ends
                                            // in the catch with nothing copied.
                                            String[] result = msg.split("@@@", -1);
                                            ComicLog.e("BBBBB","result[0]:"+result[0]);
                                            ComicLog.e("BBBBB","result[1]:"+result[1]);

                                            // The two halves are handled separately. "text@@@"
                                            // copies the text and opens nothing, and "@@@link"
                                            // opens the link without touching the clipboard.
                                            if (!TextUtils.isEmpty(result[0]))
                                            {
                                                ClipboardManager clipboardManager = (ClipboardManager)mBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clipData = ClipData.newPlainText(null, result[0]);
                                                clipboardManager.setPrimaryClip(clipData);
                                            }

                                            if (!TextUtils.isEmpty(result[1]))
                                            {
                                                Uri uri = Uri.parse(result[1]);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                mBaseActivity.startActivity(intent);
                                            }


                                        }
                                        else if(type.equals("5"))
                                        {
                                            // 充值
                                            if (ComicApplication.getmUserBeen()!=null)
                                            {
                                                // Reached only when ComicApplication.getmUserBeen()
                                                // is non-null, that is, when a user is signed in.
                                                beginChongzhi();
                                            }
                                            else
                                            {
                                                // Without a user, the login screen is started for a
                                                // result with request code 0 and a push-left slide
                                                // animation.
                                                Intent intent = new Intent(mBaseActivity, LoginActivity.class);
                                                startActivityForResult(intent,0);
                                                mBaseActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            }

                                        }
                                    }

                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }



                        }
                    });
                    // Closing hides the banner area and the banner. Nothing in this class shows
                    // them again until initView runs again.
                    banner_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            banner_area.setVisibility(View.GONE);
                            mFlyBanner.setVisibility(View.GONE);

                        }
                    });
                }
                else
                {
                    // Reached in test mode, or when the stored banner JSON gives no entries.
                    banner_area.setVisibility(View.GONE);
                    mFlyBanner.setVisibility(View.GONE);
                }
            }

        }
        catch (Exception e)
        {
            // If banner_info fails to parse, control lands here after the adapter setup above has
            // finished, so the tabs still work without a banner.
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Set in initView from the banner_info preference. The click listener reads its filtered copy,
     * shownList, instead.
     */
    ArrayList<BannerBeen> mBannerList = null;
    @BindView(R.id.bannerTop)
    FlyBanner mFlyBanner;
    @BindView(R.id.banner_area)
    FrameLayout banner_area;
    @BindView(R.id.banner_close)
    ImageView banner_close;



    /**
     * Asks the server for the top-up page address with a "common.getpayurl" request and opens it
     * in CommonActivity. It opens a page only for a reply with code 200, a "data" object and a
     * non-empty "url". Network errors and other replies end without any message to the user.
     */
    private void beginChongzhi()
    {
        HashMap<String, String> params = NormalTool.generateParams("common.getpayurl");
        ComicLog.e("common.getpayurl params:"+params.toString());
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    String s = new String(bytes,"utf-8");
                    ComicLog.e("common.getpayurl  response:" + s);

                    JSONObject jsonObject = JSON.parseObject(s);
                    // getInteger returns an Integer, so a reply without "code" throws on unboxing
                    // here and ends in the catch below.
                    int code = jsonObject.getInteger("code");
                    if (code == 200) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject!=null)
                        {
                            String url = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // runOnUiThread runs the block on the main thread, posting it
                                // there when this callback is on another thread. url is captured
                                // as an effectively final local.
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // NormalTool.GenerateChongzhiUrl builds the address that
                                        // CommonActivity loads. Request code 0 is the same one
                                        // used for the login screen.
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
