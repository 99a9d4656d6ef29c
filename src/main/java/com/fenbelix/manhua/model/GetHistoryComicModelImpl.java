/*
 * Reads the reading history saved locally as a JSON list of ComicBeen and hands it to the
 * presenter. The data lives in the private "history" SharedPreferences file under the key
 * "history", and no network call is made.
 */
package com.fenbelix.manhua.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetHistoryComicContract;
import com.fenbelix.manhua.ui.ComicApplication;

import java.util.ArrayList;

public class GetHistoryComicModelImpl implements GetHistoryComicContract.Model{
    private GetHistoryComicContract.Presenter mPresenter;
    public GetHistoryComicModelImpl(GetHistoryComicContract.Presenter presenter){
        this.mPresenter=presenter;
    }
    @Override
    public void getHistoryComic() {
        SharedPreferences preference = ComicApplication.getContext().getSharedPreferences("history", Context.MODE_PRIVATE);
        // An empty default means a missing key and a stored empty string both take the no-history
        // path.
        String history=preference.getString("history","");
        if(TextUtils.isEmpty(history)){
            mPresenter.getError("no history");
        }else{
            // The TypeReference keeps the element type, so the result is a list of ComicBeen
            // rather than plain JSON objects.
            ArrayList<ComicBeen> comicBeenList = JSON.parseObject(history, new TypeReference<ArrayList<ComicBeen>>() {});
            mPresenter.getHistoryComicSuccess(comicBeenList);
        }
    }
}
