/*
 * Loads one category's comics from the server into a three-column grid, one page at a time.
 * refresh resets page, isLoading and isOver, then loadMoreData posts a cartoon.getcartoonlist
 * request with the category id and page number. The reply replaces mList for page 0 or extends it
 * otherwise, and the whole list is then handed to the adapter. isLoading blocks further
 * scroll-triggered requests while one is out, and isOver stops further pages after an empty reply.
 * Tapping a cell opens ComicItemActivity with that comic's id and title.
 */
package com.fenbelix.manhua.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.CategoryComicRvAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;
import com.fenbelix.manhua.listener.OnLoadMoreDataRv;
import com.fenbelix.manhua.ui.ComicItemActivity;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The comics of one category or rank id, a page at a time: pull to refresh reloads, reaching the
 * end loads the next page until an empty page comes back.
 */
public class CategoryContentFragment extends BaseFragment implements OnClickRecyclerViewListener, OnLoadMoreDataRv {
    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mSrlFresh;

    private CategoryComicRvAdapter mAdapter;
    private List<ComicBeen> mList;
    private GridLayoutManager mLayoutManager;
    /**
     * The category or rank id, read from the "id" argument that newInstance sets.
     */
    private int mId;
    /**
     * The next page to request. It moves forward only after a non-empty page arrives, so after a
     * failure the same number is asked for again.
     */
    private int page = 0;
    private boolean isLoading = false;
    private boolean isOver = false;

    /**
     * Create fragments through this method, because initData reads "id" from the arguments and
     * throws when there are none.
     */
    public static CategoryContentFragment newInstance(int id) {
        CategoryContentFragment fragment = new CategoryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_category_content;
    }

    @Override
    protected void initData(Bundle bundle) {
        mId = bundle.getInt("id");
        mList = new ArrayList<>();
        mAdapter = new CategoryComicRvAdapter();
    }

    @Override
    protected void initView() {
        // The grid uses three columns, so one request's comics fill several rows.
        mLayoutManager = new GridLayoutManager(mBaseActivity, 3);
        mRvCategory.setLayoutManager(mLayoutManager);
        mRvCategory.setAdapter(mAdapter);
        // The first page is requested as soon as the grid is set up.
        refresh();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnRecyclerViewListener(this);
        mSrlFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on each scroll step while the last cell is visible. The isLoading and
                // isOver checks in loadMoreData keep it from sending duplicate requests.
                if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    loadMoreData();
                }
            }
        });
    }

    private void refresh() {
        page = 0;
        isOver = false;
        // Clearing isLoading lets a pull start a fresh page-0 request even when an earlier request
        // has not answered yet.
        isLoading = false;
        mSrlFresh.setRefreshing(true);
        loadMoreData();
    }

    @Override
    public void loadMoreData() {
        if (isLoading || isOver) {
            return;
        }
        isLoading = true;
        // The page number is captured so the reply is applied to the page it asked for, even if
        // refresh resets page in the meantime.
        final int requested = page;
        HashMap<String, String> params = NormalTool.generateParams("cartoon.getcartoonlist");
        params.put("params[category_id]", String.valueOf(mId));
        params.put("params[page_no]", String.valueOf(requested));
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Cleared first so a later scroll or pull can retry. mSrlFresh is null once the
                // view is unbound, and then nothing is shown.
                isLoading = false;
                if (mSrlFresh != null) {
                    mSrlFresh.setRefreshing(false);
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onResponse(byte[] bytes) {
                isLoading = false;
                // The view may be gone by the time the reply arrives.
                if (mSrlFresh == null) {
                    return;
                }
                mSrlFresh.setRefreshing(false);
                try {
                    String response = new String(bytes, "utf-8");
                    ComicLog.e("getCategoryContent response:" + response);
                    JSONObject dataO = JSON.parseObject(response);
                    // A code other than 200 shows the server's message and leaves the list and
                    // page unchanged. A reply without a code throws while unboxing and ends in the
                    // catch below.
                    if (dataO.getInteger("code") != 200) {
                        showToast(dataO.getString("message"));
                        return;
                    }
                    List<ComicBeen> list = JSON.parseObject(dataO.getJSONArray("data").toString(), new TypeReference<ArrayList<ComicBeen>>() {});
                    // Page 0 replaces the list. For example, with 30 comics shown, a refresh that
                    // returns 12 leaves 12, and page becomes 1.
                    if (requested == 0) {
                        mList.clear();
                    }
                    // An empty page stops paging until the next refresh. For page 0 the list has
                    // already been cleared, so the grid empties.
                    if (list.isEmpty()) {
                        isOver = true;
                    } else {
                        page = requested + 1;
                        mList.addAll(list);
                    }
                    // The adapter copies mList, so the fragment's list and the adapter's rows
                    // match only because this call follows every change.
                    mAdapter.updateData(mList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mBaseActivity, ComicItemActivity.class);
        // The adapter position indexes mList directly, which holds because updateData is always
        // given the whole of mList.
        intent.putExtra("comicItemUrl", mList.get(position).getId());
        intent.putExtra("comicItemTitle", mList.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
