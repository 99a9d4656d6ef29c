/*
 * Shows one title's detail page, identified by the id passed in the "comicItemUrl" extra, and lets
 * the user page through its chapter list and open the reader. The presenter loads the header data
 * and first chapter page, after which getComicItemSuccess or getError clears isLoadingList; later
 * pages come from getChapterList, triggered by scrolling to the bottom or by the sort button.
 * isLoadingList, page and isDaoxu are shared by these paths so that only one page request runs at
 * a time and pages arrive in sequence. A broadcast receiver and prepareRead keep the
 * start/continue button in line with the saved reading history.
 */
package com.fenbelix.manhua.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.EpisodeRvAdapter;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.been.ComicItem;
import com.fenbelix.manhua.been.Episode;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetComicItemConstract;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;
import com.fenbelix.manhua.listener.ScrollBottomListener;
import com.fenbelix.manhua.presenter.GetComicItemPresenterImpl;
import com.fenbelix.manhua.ucm.UcmManager;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;
import com.fenbelix.manhua.utils.ProgressDialogUtil;
import com.fenbelix.manhua.view.NoScrollLayoutManager;
import com.fenbelix.manhua.view.ScrollBottomScrollView;
import com.fenbelix.xiaoshuo.global.api.VolumeList;
import com.fenbelix.xiaoshuo.reader.activity.Wenku8ReaderActivityV1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the presenter's view (receiving getComicItemSuccess/getError) and as the scroll view's
 * bottom listener (scrollBottom), so both loading paths report back into this one activity.
 */
public class ComicItemActivity extends BaseToolbarActivity implements GetComicItemConstract.View, ScrollBottomListener {
    @BindView(R.id.sdv_pic)
    SimpleDraweeView mSdvPic;
    @BindView(R.id.tv_updatetime)
    TextView mTvUpdatetime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.tag_container)
    LinearLayout mTagContainer;
    @BindView(R.id.rv_episode)
    RecyclerView mRvEpisode;
    @BindView(R.id.scrollView)
    ScrollBottomScrollView mScrollView;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.ll_no_more)
    LinearLayout mLlNoMore;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.begin_read)
    Button begin_Button;
    @BindView(R.id.bt_shoucang)
    Button mBtShoucang;
    @BindView(R.id.bt_paixu)
    Button mPaixu;
    @BindView(R.id.bt_fankui)
    Button mFankui;

    private EpisodeRvAdapter mAdapter;
    private GetComicItemConstract.Presenter mPresenter;
    /**
     * Chapters currently shown, in display order; the adapter, the reader's VolumeList and
     * item-click positions all index into this list.
     */
    private List<Episode> mList;
    /**
     * Holds the first chapter page from getComicItemSuccess; the sort button clears it together
     * with mList.
     */
    private List<Episode> mTempList;

    /**
     * Sort direction sent as sort_direct: true sends "0", false sends "1"; when true each loaded
     * page is also reversed before being appended.
     */
    private boolean isDaoxu = true;
    /**
     * Count of chapter pages loaded so far, also used as the next page_no. The first page (from
     * the presenter) moves it from 0 to 1, so the first scroll request asks for page_no "1"; a
     * sort change resets it to 0.
     */
    private int page = 0;
    /**
     * Guard that lets only one chapter request run at a time; true from initView until the
     * presenter answers, and during each getChapterList request.
     */
    private boolean isLoadingList = false;

    /**
     * Null until getComicItemSuccess runs; the item click and the start button check it and show a
     * toast instead of opening the reader.
     */
    private ComicBeen mComicBeen;//小说简介

    private String mTitle;
    private String mUrl;

    /**
     * Built in getComicItemSuccess and handed to the reader; its chapterList is pointed at mList
     * after each further page.
     */
    private VolumeList mVolumeList;//章节信息

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_comic_item;
    }

    @Override
    protected void initData() {
        // The id is sent as cartoon_id in every request and parsed with Integer.parseInt for the
        // reader's "aid" extra, so it must be a numeric string.
        mUrl = getIntent().getStringExtra("comicItemUrl");
        mTitle = getIntent().getStringExtra("comicItemTitle");
        mPresenter = new GetComicItemPresenterImpl(this);
        mList = new ArrayList<>();
        mTempList = new ArrayList<>();
        mAdapter = new EpisodeRvAdapter();
        // The adapter starts on the same list object that later pages are added to.
        mAdapter.updateData(mList);
    }
    @Override
    protected void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (TextUtils.isEmpty(mTitle)) {
            setTitle("");
        }
        setTitle(mTitle);

        // This layout manager is replaced a few lines below; the one that takes effect disables
        // vertical scrolling so the outer ScrollBottomScrollView does all scrolling and detects
        // the bottom.
        mRvEpisode.setLayoutManager(new NoScrollLayoutManager(1, LinearLayoutManager.VERTICAL));
        mRvEpisode.setItemAnimator(new DefaultItemAnimator());
        mRvEpisode.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvEpisode.setLayoutManager(linearLayoutManager);
        // The back area stays hidden until the presenter answers with success or error.
        mLlBack.setVisibility(View.INVISIBLE);
        ProgressDialogUtil.showDefaultDialog(this);

        // isLoadingList is set right after the request so scrollBottom cannot start a page request
        // before the first page arrives.
        mPresenter.getComicItem(mUrl);
        isLoadingList = true;

        // The receiver re-runs prepareRead when history changes; it is unregistered in onDestroy.
        final IntentFilter filter = new IntentFilter("historyupdate.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
        // The banner is considered only for a user who is not logged in or has coins "0", and only
        // when config ad_config_open_3 is "1" and ad_config_switch_3 is "1".
        if (ComicApplication.getmUserBeen() == null||ComicApplication.getmUserBeen().getCoins().equals("0")) {
            if (UcmManager.getInstance().getConfig("ad_config_open_3").equals("1")) {
                if (!UcmManager.getInstance().getConfig("ad_config_switch_3").equals("0")) {
                    if (UcmManager.getInstance().getConfig("ad_config_switch_3").equals("1")) {
                        final ConstraintLayout ll_banner = (ConstraintLayout) findViewById(R.id.cps_comicitem);
                        SimpleDraweeView sdvPic = (SimpleDraweeView) findViewById(R.id.ad_pic);

                        final String picUrl = UcmManager.getInstance().getConfig("comicitem_pic_1");
                        final String goUrl = UcmManager.getInstance().getConfig("comicitem_gourl_1");

                        // Both the image URL and target URL must be non-empty, otherwise the
                        // banner keeps its layout visibility.
                        if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(goUrl)) {
                            ll_banner.setVisibility(View.VISIBLE);
                            sdvPic.setImageURI(Uri.parse(picUrl));
                            sdvPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ComicItemActivity.this, ComicWebViewActivity.class);
                                    intent.putExtra("comicItemUrl", goUrl);
                                    ComicItemActivity.this.startActivity(intent);
                                    // Opening the banner target also hides the banner for the rest
                                    // of this screen's life.
                                    ll_banner.setVisibility(View.GONE);
                                }
                            });
                            ImageView close = (ImageView) findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ll_banner.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        mScrollView.setScrollBottomListener(this);
        mTvAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mTvAuthor.getText())) {
                    Intent intent = new Intent(ComicItemActivity.this, SearchActivity.class);
                    intent.putExtra("keyword", mTvAuthor.getText());
                    startActivity(intent);
                }
            }
        });
        mBtShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity instead; the favourite is
                // not added on return from there.
                if (ComicApplication.getmUserBeen() == null) {
                    Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,0);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else {
                    addFav();
                }
            }
        });
        mAdapter.setOnRecyclerViewListener(new OnClickRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mList, which matches the adapter because both get the same
                // pages in the same order.
                Episode episode = mList.get(position);
                if (episode != null) {
                    if(mComicBeen ==null){
                        Toast.makeText(ComicItemActivity.this, "别太着急哦", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(ComicItemActivity.this, Wenku8ReaderActivityV1.class);
                        // Both aid and cid are parsed here without a catch, so a non-numeric id or
                        // episode number throws from this click handler.
                        intent.putExtra("aid", Integer.parseInt(mUrl));
                        intent.putExtra("volume", mVolumeList);
                        intent.putExtra("cid", Integer.parseInt(episode.getNo()));
                        intent.putExtra("from", "cloud");
                        intent.putExtra("comicBeen", mComicBeen);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.hold);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // Label follows isDaoxu: R.string.zhengxu while it is true and R.string.daoxu while it is
        // false.
        mPaixu.setText(R.string.zhengxu);
        mPaixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is running, so a sort change can't interleave with a
                // page still arriving.
                if (!isLoadingList) {
                    mTempList.clear();
                    mList.clear();
                    // Empties the adapter and both lists before the first page in the new
                    // direction arrives. Before any scroll-loaded page, mVolumeList.chapterList is
                    // the mTempList object, so clearing it also empties that list until the next
                    // page points chapterList at mList.
                    mAdapter.updateData(null);
                    mAdapter.notifyDataSetChanged();
                    if (!isDaoxu) {
                        mPaixu.setText(R.string.zhengxu);
                    } else {
                        mPaixu.setText(R.string.daoxu);
                    }
                    isDaoxu = !isDaoxu;
                    // Restarting at page 0 reloads from the beginning in the new direction; for
                    // example, after one toggle the request sends sort_direct "1" and page_no "0".
                    page = 0;
                    getChapterList();

                }
            }
        });
        mFankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportFankui();
            }
        });
    }

    private void reportFankui(){
        AlertDialog.Builder key_dialog = new AlertDialog.Builder(ComicItemActivity.this);
        // The chosen item's text is sent as the report message, picked by its index in this array.
        final String items[] = {"更新迟缓", "章节错误", "阅读卡顿"};
        key_dialog.setTitle("选择反馈问题").setIcon(R.mipmap.ic_launcher).setItems(
                items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> params = NormalTool.generateParams("user.reportupdate");
                        params.put("params[cartoon_id]", mUrl);
                        // A user who is not logged in is reported with an empty username.
                        params.put("params[username]",ComicApplication.getmUserBeen()!=null?ComicApplication.getmUserBeen().getUsername():"");
                        params.put("params[msg]", items[which]);
                        ComicLog.e("反馈："+params.toString());
                        // With the flag set, nothing is posted and only the warning toast below is
                        // shown.
                        if(!fankui_protect)
                        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
                            @Override
                            public void onError(Call call, Exception exception) {
                                // Report failures only show their message; chapter loading is
                                // left alone.
                                showToast(exception.getMessage());
                            }

                            @Override
                            public void onResponse(byte[] response) {
                            }
                        }, params);
                        // fankui_protect, set for 3000 ms after a report is posted, keeps further
                        // reports from being posted and picks the toast.
                        if(fankui_protect){
                            showToast("请勿频繁反馈");
                        }else{
                            fankui_protect = true;
                            showToast("反馈成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fankui_protect = false;
                                }
                            }, 3000);
                        }

                        dialog.dismiss();
                    }
                }
        );
        key_dialog.create().show();
    }
    boolean fankui_protect = false;

    /**
     * Fetches the next chapter page unless one is already loading. The server answer is checked
     * for code 200, its "data" object is read as a ComicItem, and its detail list is appended on
     * the UI thread. An empty or missing list marks the end: the bottom listener is told no more
     * pages remain and the "no more" row replaces the loading row.
     */
    private void getChapterList() {
        if (!isLoadingList) {
            isLoadingList = true;
            HashMap<String, String> params = NormalTool.generateParams("cartoon.getcartoonusepage");
            params.put("params[cartoon_id]", mUrl);
            // Must agree with the reversal below: for isDaoxu true it asks for sort_direct "0" and
            // then reverses each page before appending.
            params.put("params[sort_direct]", (isDaoxu ? "0" : "1"));
            params.put("params[page_no]", page + "");
            OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
                @Override
                public void onError(Call call, Exception exception) {
                    mPresenter.getComicItemError(exception.getMessage());
                    isLoadingList = false;
                }

                @Override
                public void onResponse(byte[] response) {
                    try {
                        String response_str = new String(response, "utf-8");
                        ComicLog.e("getchapterlist  response:" + response_str);
                        JSONObject ret = JSON.parseObject(response_str);
                        if (ret != null) {
                            // A non-200 code ends this request without touching page, so the next
                            // bottom scroll asks for the same page_no again.
                            if (ret.getInteger("code") != 200) {
                                isLoadingList = false;
                                return;
                            }
                            ret = ret.getJSONObject("data");
                        }
                        if (ret != null) {
                            final ComicItem comic_detail = JSON.parseObject(ret.toString(), ComicItem.class);
                            final List<Episode> pageList = comic_detail.getDetail();
                            if (pageList != null && pageList.size() > 0) {
                                // The first page is reversed in getComicItemSuccess too, which
                                // matches this while isDaoxu keeps its starting value of true.
                                if (isDaoxu) {//倒序
                                    Collections.reverse(pageList);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is cleared and page advanced only after a page
                                        // arrives, so page N+1 is never requested before page N is
                                        // in the list.
                                        isLoadingList = false;
                                        page++;
                                        mList.addAll(pageList);
                                        mAdapter.appendData(pageList);
                                        // Keeps the reader's chapter list the same as the list on
                                        // screen, including pages loaded after the first.
                                        mVolumeList.chapterList = mList;
                                        // Tells the scroll view this load is done so its next
                                        // bottom hit can call scrollBottom again.
                                        mScrollView.onBottomCompete();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadingList = false;
                                        mScrollView.loadBottomOver();
                                        mLlLoading.setVisibility(View.GONE);
                                        mLlNoMore.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            isLoadingList = false;
                        }
                    } catch (Exception e) {
                        isLoadingList = false;
                        e.printStackTrace();
                    }

                }
            }, params);
        }
    }

    // 滚动到底部
    @Override
    public void scrollBottom() {
        // Runs getChapterList, which does nothing while isLoadingList is true.
        getChapterList();
    }

    @Override
    public void getComicItemSuccess(ComicItem comicItem) {
        try {
            isLoadingList = false;
            mLlBack.setVisibility(View.VISIBLE);
            ProgressDialogUtil.dismiss();
            mSdvPic.setImageURI(Uri.parse(comicItem.getPic_url()));
            mTvUpdatetime.setText(comicItem.getUpdate_time());
            mTvStatus.setText(comicItem.getUpdate_desc());
            mTvTitle.setText(comicItem.getTitle());
            mTvScore.setText(comicItem.getScore());
            mTvAuthor.setText(comicItem.getAuthor());
            mTvSummary.setText(comicItem.getSummary());
            mComicBeen = new ComicBeen();
            mComicBeen.setId(comicItem.getId());
            mComicBeen.setUpdate_desc(comicItem.getUpdate_desc());
            mComicBeen.setPic_url(comicItem.getPic_url());
            mComicBeen.setSummary(comicItem.getSummary());
            mComicBeen.setTitle(comicItem.getTitle());
            // This page is always reversed, regardless of isDaoxu; page only advances if the list
            // is non-empty, so an empty first page leaves page at 0 and shows the "no more" row.
            mTempList = comicItem.getDetail();
            if (mTempList != null && mTempList.size() > 0) {
                Collections.reverse(mTempList);
                mList.addAll(mTempList);
                page++;
            } else {
                isLoadingList = false;
                mScrollView.loadBottomOver();
                mLlLoading.setVisibility(View.GONE);
                mLlNoMore.setVisibility(View.VISIBLE);
            }
            // vid is parsed from the item's id, so a non-numeric id ends this method in the catch
            // before prepareRead runs.
            mVolumeList = new VolumeList();
            mVolumeList.volumeName = mComicBeen.getTitle();
            mVolumeList.vid = Integer.parseInt(mComicBeen.getId());
            mVolumeList.chapterList = mTempList;
            // Binding mList (not mTempList) keeps the adapter on the object that later pages are
            // appended to.
            mAdapter.updateData(mList);

            prepareRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the initial load reports here, but page requests also reach it through
     * mPresenter.getComicItemError; either way the flag is cleared so the screen can load again.
     */
    @Override
    public void getError(String error) {
        isLoadingList = false;
        mLlBack.setVisibility(View.VISIBLE);
        ProgressDialogUtil.dismiss();
        showToast(error);
    }


    /**
     * Sets the start button from the saved history. The "history" preference holds a JSON array of
     * ComicBeen; the entry whose id equals mUrl turns the button into a continue button with that
     * entry's last chapter title. With no matching entry, position stays 0 and the button opens
     * chapter 1. Runs after the first page and each time the history broadcast arrives.
     */
    private void prepareRead() {

        try {
            SharedPreferences pref = ComicApplication.getContext().getSharedPreferences("history", Context.MODE_PRIVATE);
            String history = pref.getString("history", "");
            int position = 0;
            begin_Button.setVisibility(View.VISIBLE);
            begin_Button.setText(R.string.kaishiyuedu_name);
            if (!TextUtils.isEmpty(history)) {
                ArrayList<ComicBeen> list = JSON.parseObject(history, new TypeReference<ArrayList<ComicBeen>>() {
                });
                // The loop does not stop at the first match, so if several entries have this id
                // the last one decides position and label.
                for (ComicBeen been : list) {
                    if (been.getId().equals(mUrl)) {
                        // position is lastReadPoint minus one and jump + 1 adds it back, so cid
                        // equals lastReadPoint. For example, "5" gives position 4 and cid 5.
                        position = Integer.valueOf(been.getLastReadPoint()) - 1;
                        begin_Button.setText(getString(R.string.jixuyuedu_name) + ":" + been.getLastReadTitle());
                    }
                }
            }
            // Captured as final so the click listener keeps the position from this call; a later
            // prepareRead installs a new listener with the fresh value.
            final int jump = position;
            begin_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(mComicBeen ==null){
                            Toast.makeText(ComicItemActivity.this, getString(R.string.bietaizhaoji_name), Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(ComicItemActivity.this, Wenku8ReaderActivityV1.class);
                            intent.putExtra("aid", Integer.parseInt(mUrl));
                            intent.putExtra("volume", mVolumeList);
                            intent.putExtra("cid", jump + 1);
                            intent.putExtra("from", "cloud");
                            intent.putExtra("comicBeen", mComicBeen);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.hold);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any broadcast with the history action refreshes the button; the intent's contents are not
     * read.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            prepareRead();
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Posts a user.addfav request for this id and shows the server's answer as a toast: a fixed
     * success text on code 200, otherwise the response's "message" field.
     */
    private void addFav() {
        HashMap<String, String> params = NormalTool.generateParams("user.addfav");
        params.put("params[cartoon_id]", mUrl);
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception exception) {
                Toast.makeText(ComicItemActivity.this, "添加收藏失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(byte[] response) {
                try {
                    String response_str = new String(response, "utf-8");
                    ComicLog.e("login  response:" + response_str);
                    JSONObject ret = JSON.parseObject(response_str);
                    // A body that is not valid JSON or has no code field ends in the catch below
                    // with no toast.
                    if (ret.getInteger("code") == 200) {
                        Toast.makeText(ComicItemActivity.this, "添加收藏成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ComicItemActivity.this, ret.getString("message"), Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
