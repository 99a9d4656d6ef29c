/*
 * Loads the user's favourites list from the publish server and hands it to the presenter given to
 * the constructor. getShoucangComic posts the base parameters asynchronously. The callback then
 * decodes the UTF-8 reply, checks the code, and binds the data array to a list of ComicBeen. Each
 * path, including network and parse failures, ends in one presenter call, either
 * getShoucangComicSuccess or getError.
 */
package com.fenbelix.manhua.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetShoucangComicContract;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class GetShoucangComicModelImpl implements GetShoucangComicContract.Model {
    private GetShoucangComicContract.Presenter mPresenter;
    public GetShoucangComicModelImpl(GetShoucangComicContract.Presenter presenter){
        this.mPresenter=presenter;
    }
    @Override
    public void getShoucangComic() {
        // Only the generated base parameters are sent, with no extra fields, so any identification
        // of the user must come from what generateParams adds.
        HashMap<String, String> params = NormalTool.generateParams("user.listfav");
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
                    ComicLog.e("getShoucang response:"+response);
                    JSONObject dataO = JSON.parseObject(response);
                    // Other codes report the server's message, such as a missing login.
                    if(dataO.getInteger("code")!=200){
                        mPresenter.getError(dataO.getString("message"));
                    }else{
                        JSONArray dataA = dataO.getJSONArray("data");
                        // The array is serialised back to text so the TypeReference can bind each
                        // element to ComicBeen.
                        ArrayList<ComicBeen> comicBeenList = JSON.parseObject(dataA.toString(), new TypeReference<ArrayList<ComicBeen>>() {});
                        // A null list from binding is reported with a fixed message instead of
                        // being passed on as success.
                        if(comicBeenList!=null){
                            mPresenter.getShoucangComicSuccess(comicBeenList);
                        }else{
                            mPresenter.getError("没有更多数据");
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, including an absent data array, are reported too.
                    e.printStackTrace();
                    mPresenter.getError(e.getMessage());
                }
            }
        }, params);
    }
}
