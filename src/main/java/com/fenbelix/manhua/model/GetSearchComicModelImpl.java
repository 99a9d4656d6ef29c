/*
 * Searches comics by keyword on the publish server and reports the resulting list to the presenter
 * given to the constructor. getSearchComic builds the parameters and posts them asynchronously.
 * The callback decodes the bytes as UTF-8 and branches on the reply's code. The data array is then
 * bound to a list of ComicBeen. Every path, including network and parse failures, ends in exactly
 * one presenter call.
 */
package com.fenbelix.manhua.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetSearchComicConstract;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class GetSearchComicModelImpl implements GetSearchComicConstract.Model{
    private GetSearchComicConstract.Presenter mPresenter;
    public GetSearchComicModelImpl(GetSearchComicConstract.Presenter presenter){
        this.mPresenter=presenter;
    }
    @Override
    public void getSearchComic(String key) {
        // generateParams supplies the base map for the search method, and only the keyword is
        // added.
        HashMap<String, String> params = NormalTool.generateParams("cartoon.search");
        // Concatenating with an empty string sends a null key as the text null.
        params.put("params[keyword]",""+key);
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures pass the exception's message, which may be null.
                mPresenter.getError(e.getMessage());
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    String response = new String(bytes,"utf-8");
                    ComicLog.e("getCategoryComic response:"+response);
                    JSONObject dataO = JSON.parseObject(response);
                    // Code 200 hands on the list; other codes report the server's message.
                    if(dataO.getInteger("code")==200){
                        // A reply with code 200 but no data array leaves dataA null, and the
                        // toString call then throws into the catch below.
                        JSONArray dataA = dataO.getJSONArray("data");
                        // The array goes back to text so the TypeReference can bind each element
                        // to ComicBeen.
                        ArrayList<ComicBeen> comicBeenList = JSON.parseObject(dataA.toString(), new TypeReference<ArrayList<ComicBeen>>() {});
                        mPresenter.getSearchComicSuccess(comicBeenList);
                    }else{
                        mPresenter.getError(dataO.getString("message"));
                    }
                } catch (Exception e) {
                    // Any decode or parse failure, such as a missing code, is reported as well.
                    e.printStackTrace();
                    mPresenter.getError(e.getMessage());
                }
            }
        }, params);
    }
}
