/*
 * Lists the user's favourited comics in a vertical RecyclerView and lets the user open or remove
 * them. initData creates the presenter with this fragment as its view; initView shows a progress
 * dialog and asks the presenter for the favourites, whose result returns through
 * getShoucangComicSuccess or getError, both of which close the dialog. Clicking an item opens
 * ComicItemActivity; a long click by a signed-in user asks for confirmation, removes the item
 * locally and then sends the 'user.delfav' request.
 */
package com.fenbelix.manhua.frament;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbelix.manhua.R;
import com.fenbelix.manhua.adapter.ShoucangComicRvAdapter;
import com.fenbelix.manhua.base.BaseFragment;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetShoucangComicContract;
import com.fenbelix.manhua.listener.OnClickRecyclerViewListener;
import com.fenbelix.manhua.presenter.GetShoucangComicPresenterImpl;
import com.fenbelix.manhua.ui.ComicApplication;
import com.fenbelix.manhua.ui.ComicItemActivity;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;
import com.fenbelix.manhua.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 *
 * 收藏显示漫画
 */

public class ShoucangFragment extends BaseFragment implements GetShoucangComicContract.View, OnClickRecyclerViewListener {

    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;

    private ShoucangComicRvAdapter mRvAdapter;
    private GetShoucangComicPresenterImpl mPresenter;
    /**
     * Backing list for click positions; replaced by the presenter's list on success, so positions
     * match what the adapter shows.
     */
    private List<ComicBeen> mList;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void initData(Bundle bundle) {
        mList = new ArrayList<>();
        mRvAdapter = new ShoucangComicRvAdapter();
        mPresenter = new GetShoucangComicPresenterImpl(this);
    }

    @Override
    protected void initView() {
        mRvHot.setLayoutManager(new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
        mRvHot.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty list so the RecyclerView is valid before the request
        // returns.
        mRvAdapter.updateData(mList);
        mRvHot.setAdapter(mRvAdapter);
        // The dialog opened here is closed by whichever of getShoucangComicSuccess or getError the
        // presenter calls.
        ProgressDialogUtil.showDefaultDialog(mBaseActivity);
        mPresenter.getShoucangComic();
    }

    @Override
    protected void setListener() {
        mRvAdapter.setOnRecyclerViewListener(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mBaseActivity, ComicItemActivity.class);
        // The comic id travels under 'comicItemUrl', alongside its title and the whole ComicBeen.
        intent.putExtra("comicItemUrl", mList.get(position).getId());
        intent.putExtra("comicItemTitle", mList.get(position).getTitle());
        intent.putExtra("comicBeen", mList.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(final int position) {
        // Returning false leaves the long click unconsumed, so nothing happens without a signed-in
        // user or for a null item.
        if (ComicApplication.getmUserBeen() == null)
            return false;
        final ComicBeen comicBeen = mList.get(position);
        if (comicBeen == null)
            return false;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(Html.fromHtml("你是否要移除当前条目 "));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item leaves mList and the adapter first, then the server is asked to delete
                // it; the local removal stays even if the request fails, which only shows a toast.
                try {
                    mList.remove(position);
                    mRvAdapter.removeItem(position);
                    delFav(comicBeen.getId()); // 删除收藏
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
        return true;
    }

    /**
     * Sends 'user.delfav' with the comic id as 'params[cartoon_id]'. A transport error toasts a
     * failure message, a response whose code is not 200 toasts the server's 'message', and
     * otherwise a success toast is shown.
     */
    private void delFav(String id) {
        HashMap<String, String> params = NormalTool.generateParams("user.delfav");
        params.put("params[cartoon_id]", id);
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(mBaseActivity, "取消收藏失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(byte[] response) {
                try {
                    String s = new String(response,"utf-8");
                    ComicLog.e("login  response:" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    if(jsonObject.getInteger("code") != 200){
                        Toast.makeText(mBaseActivity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(mBaseActivity, "取消收藏成功", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    @Override
    public void getShoucangComicSuccess(List<ComicBeen> list) {
        // Keeps mList and the adapter on the same list so later click positions index the
        // displayed items.
        mList = list;
        mRvAdapter.updateData(list);
        ProgressDialogUtil.dismiss();
    }

    @Override
    public void getError(String msg) {
        ProgressDialogUtil.dismiss();
        showToast(msg);
    }
}
