/*
 * Fetches one comic's details from the publish server and reports the outcome to the presenter
 * given to the constructor. getComicItem builds the request parameters and posts them
 * asynchronously. The callback then decodes the reply bytes as UTF-8 and checks the code field.
 * When that code is 200, it maps the data object onto a ComicItem for the presenter.
 */
package com.fenbelix.manhua.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbelix.manhua.been.ComicItem;
import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetComicItemConstract;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.HashMap;

import okhttp3.Call;

public class GetComicItemModelImpl implements GetComicItemConstract.Model{
    private GetComicItemConstract.Presenter mPresenter;
    public GetComicItemModelImpl(GetComicItemConstract.Presenter presenter){
        this.mPresenter=presenter;
    }
    @Override
    public void getComicItem(String id) {
        // generateParams supplies the base map for the named method, and the cartoon id and a sort
        // direction of 0 are added on top.
        HashMap<String, String> params = NormalTool.generateParams("cartoon.getcartoonusepage");
        params.put("params[cartoon_id]", id);
        params.put("params[sort_direct]", "0");
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mPresenter.getComicItemError(e.getMessage());
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    String response = new String(bytes,"utf-8");
                    ComicLog.e("getComicItem response:"+response);
                    JSONObject dataO = JSON.parseObject(response);
                    // A null parse result skips both checks, and a 200 reply without a data object
                    // leaves dataO null, so neither presenter callback runs.
                    if(dataO!=null) {
                        if (dataO.getInteger("code") == 200) {
                            dataO = dataO.getJSONObject("data");
                        }else{
                            // A non-200 code is reported with an empty message, and the return
                            // keeps the data step below from running.
                            mPresenter.getComicItemError("");
                            return;
                        }
                    }
                    if(dataO!=null) {
                        // The data object goes back to text so fastjson can bind it to ComicItem
                        // fields.
                        ComicItem comicItem = JSON.parseObject(dataO.toString(),ComicItem.class);
                        mPresenter.getComicItemSuccess(comicItem);
                    }
                } catch (Exception e) {
                    // Decode and parse failures, such as a missing code, are reported too.
                    e.printStackTrace();
                    mPresenter.getComicItemError(e.getMessage());
                }
            }
        }, params);
    }
}
