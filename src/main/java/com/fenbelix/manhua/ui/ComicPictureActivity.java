/*
 * Reads aid, cid, the comic and its volume from the intent, works out the chapter title, then
 * shows a loading dialog and asks GetComicPicturePresenterImpl for the chapter's picture URLs.
 * Both presenter callbacks first dismiss the dialog. On success the vertical list is filled, the
 * URLs are kept for the full-screen viewer opened by a tap, and the stored history is updated.
 */
package com.fenbelix.manhua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.PictureRvAdapter;
import com.fenbelix.manhua.base.BaseToolbarActivity;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.been.Episode;
import com.fenbelix.manhua.constract.GetComicPictureConstract;
import com.fenbelix.manhua.listener.OnClickHolderInside;
import com.fenbelix.manhua.presenter.GetComicPicturePresenterImpl;
import com.fenbelix.manhua.utils.ProgressDialogUtil;
import com.fenbelix.xiaoshuo.global.api.VolumeList;

import java.util.ArrayList;

/**
 * The reader: the pictures of chapter "cid" of comic "aid", in order. A chapter shown is recorded
 * in the "history" preference.
 */
public class ComicPictureActivity extends BaseToolbarActivity implements GetComicPictureConstract.View {
    @BindView(R.id.rv_picture)
    RecyclerView mRvPicture;

    private GetComicPictureConstract.Presenter mPresenter;
    private PictureRvAdapter mAdapter;
    private ArrayList<String> mPicList = new ArrayList<>();
    private int mAid;
    private int mCid;
    private String mChapterTitle;
    private ComicBeen mComicBeen;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_comic_picture;
    }

    @Override
    protected void initData() {
        mAid = getIntent().getIntExtra("aid", 0);
        // Without extras, aid falls back to 0 and cid to 1.
        mCid = getIntent().getIntExtra("cid", 1);
        mComicBeen = (ComicBeen) getIntent().getSerializableExtra("comicBeen");
        VolumeList volume = (VolumeList) getIntent().getSerializableExtra("volume");
        // The chapter number stands as the title unless an episode's getNo() equals the cid as
        // text, e.g. cid 12 matches "12" but not "012"; the loop does not stop at a match, so the
        // last match wins.
        mChapterTitle = String.valueOf(mCid);
        if (volume != null && volume.chapterList != null) {
            for (Episode episode : volume.chapterList) {
                if (String.valueOf(mCid).equals(episode.getNo())) {
                    mChapterTitle = episode.getTitle();
                }
            }
        }
        mAdapter = new PictureRvAdapter();
        mPresenter = new GetComicPicturePresenterImpl(this);
    }

    @Override
    protected void initView() {
        setTitle(mChapterTitle);
        mRvPicture.setLayoutManager(new LinearLayoutManager(this));
        mRvPicture.setAdapter(mAdapter);
        ProgressDialogUtil.showDefaultDialog(this);
        mPresenter.getScriptData(String.valueOf(mAid), String.valueOf(mCid));
    }

    @Override
    protected void initListener() {
        mAdapter.setOnClickHolderInside(new OnClickHolderInside() {
            @Override
            public void onClicked(int position) {
                Intent intent = new Intent(ComicPictureActivity.this, DetailsPhotoActivity.class);
                intent.putStringArrayListExtra("picList", mPicList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getComicPictureSuccess(ArrayList<String> picList) {
        ProgressDialogUtil.dismiss();
        mPicList = picList;
        mAdapter.updateData(picList);
        // History is written only after the pictures load, so a failed load leaves the history
        // unchanged.
        saveHistory();
    }

    @Override
    public void getError(String e, int kind) {
        ProgressDialogUtil.dismiss();
        showToast(e);
        // kind 1 opens LoginActivity after the toast; other kinds only show the message.
        if (kind == 1) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Puts this comic first in the history list, with the chapter just read, replacing its earlier
     * entry, and tells the detail page.
     */
    private void saveHistory() {
        // Without the comicBeen extra there is nothing to store.
        if (mComicBeen == null) {
            return;
        }
        SharedPreferences preference = ComicApplication.getContext().getSharedPreferences("history", Context.MODE_PRIVATE);
        String history = preference.getString("history", "");
        ArrayList<ComicBeen> list = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            // The list is one JSON string stored under key "history" in the preference file of the
            // same name; an empty value starts a new list.
            list = JSON.parseObject(history, new TypeReference<ArrayList<ComicBeen>>() {});
        }
        // Walking backwards keeps indexes valid while removing, and it drops every earlier entry
        // with this id, so the list holds the comic once.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (mComicBeen.getId().equals(list.get(i).getId())) {
                list.remove(i);
            }
        }
        // The last-read fields are set on the object taken from the intent before it is stored.
        mComicBeen.setLastReadPoint(String.valueOf(mCid));
        mComicBeen.setLastReadTitle(mChapterTitle);
        list.add(0, mComicBeen);
        // commit() writes before returning, so the new list is saved by the time the broadcast
        // goes out.
        preference.edit().putString("history", JSON.toJSONString(list)).commit();
        sendBroadcast(new Intent("historyupdate.broadcast.action"));
    }
}
