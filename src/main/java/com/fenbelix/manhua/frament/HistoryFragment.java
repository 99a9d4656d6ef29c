/*
 * Shows reading history as a vertical list loaded through GetHistoryComicPresenterImpl. onResume
 * asks the presenter, and its success or error callback replaces both mList and the adapter rows.
 * Because the request repeats on every resume, coming back from a comic shows the history again
 * from fresh data. A tap opens ComicItemActivity with the comic's id, its title and the whole
 * ComicBeen.
 */
package com.fenbelix.manhua.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.ShoucangComicRvAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetHistoryComicContract;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;
import com.fenbelix.manhua.presenter.GetHistoryComicPresenterImpl;
import com.fenbelix.manhua.ui.ComicItemActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史: the comics read, newest first, reloaded each time the page comes back.
 */
public class HistoryFragment extends BaseFragment implements GetHistoryComicContract.View, OnClickRecyclerViewListener {

    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;

    private ShoucangComicRvAdapter mRvAdapter;
    private GetHistoryComicPresenterImpl mPresenter;
    private List<ComicBeen> mList;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void initData(Bundle bundle) {
        mList = new ArrayList<>();
        mRvAdapter = new ShoucangComicRvAdapter();
        // The presenter gets this fragment as its view, so it can call back getHistoryComicSuccess
        // or getError.
        mPresenter = new GetHistoryComicPresenterImpl(this);
    }

    @Override
    protected void initView() {
        mRvHot.setLayoutManager(new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
        mRvHot.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty list, so no rows show until the request made in
        // onResume answers.
        mRvAdapter.updateData(mList);
        mRvHot.setAdapter(mRvAdapter);
    }

    @Override
    protected void setListener() {
        mRvAdapter.setOnRecyclerViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page comes back, after onCreateView has set up the views and the
        // presenter.
        mPresenter.getHistoryComic();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mBaseActivity, ComicItemActivity.class);
        intent.putExtra("comicItemUrl", mList.get(position).getId());
        intent.putExtra("comicItemTitle", mList.get(position).getTitle());
        // ComicBeen is Serializable, so the whole row, including its last-read fields, goes as an
        // extra next to the id and the title.
        intent.putExtra("comicBeen", mList.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void getHistoryComicSuccess(List<ComicBeen> list) {
        // mList keeps the presenter's list itself while the adapter keeps a copy. Click positions
        // still match because both come from the same list.
        mList = list;
        mRvAdapter.updateData(list);
    }

    @Override
    public void getError(String msg) {
        // On error the list is emptied rather than kept, so the screen shows no rows after a
        // failed load.
        mList = new ArrayList<>();
        mRvAdapter.updateData(mList);
    }
}
