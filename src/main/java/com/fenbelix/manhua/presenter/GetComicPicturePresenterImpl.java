/*
 * Connects a comic picture view to its model. getScriptData passes the cartoon and volume ids to
 * the model, which calls back into getScriptDataSuccess or getError. The success path parses the
 * JSON reply into either a list of picture strings for the view or an error with a kind of 0, 1 or
 * 2. The constructor builds the model with this presenter as its callback target.
 */
package com.fenbelix.manhua.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fenbelix.manhua.constract.GetComicPictureConstract;
import com.fenbelix.manhua.model.GetComicPictureModelImpl;

import java.util.ArrayList;

public class GetComicPicturePresenterImpl implements GetComicPictureConstract.Presenter {
    private GetComicPictureConstract.View mView;
    private GetComicPictureConstract.Model mModel;

    public GetComicPicturePresenterImpl(GetComicPictureConstract.View view) {
        this.mView = view;
        this.mModel = new GetComicPictureModelImpl(this);
    }

    @Override
    public void getScriptData(String cartoon_id, String volume_id) {
        mModel.getScriptData(cartoon_id, volume_id);
    }

    @Override
    public void getScriptDataSuccess(String response) {
        JSONObject jsonObject = JSON.parseObject(response);
        // If parsing yields null, the view gets no callback at all.
        if (jsonObject != null) {
            int code = jsonObject.getInteger("code");
            if (code == 200) {
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject != null) {
                    JSONArray contentArr = jsonObject.getJSONArray("content");
                    // An absent data object or an absent or empty content array is reported as
                    // an error of kind 0.
                    if (contentArr != null && contentArr.size() > 0) {
                        // The array is serialized again and read back as a list of strings, so
                        // each element of content becomes one picture entry.
                        ArrayList<String> picList = JSON.parseObject(contentArr.toString(), new TypeReference<ArrayList<String>>() {
                        });
                        mView.getComicPictureSuccess(picList);
                        return;
                    }
                }
                mView.getError("本章节暂无图片", 0);
            } else if (code == 721){
                mView.getError(jsonObject.getString("message"),1);
            } else if (code == 722){
                mView.getError(jsonObject.getString("message"),2);
            } else {
                mView.getError(jsonObject.getString("message"),0);
            }
        }
    }

    @Override
    public void getError(String e) {
        // Model failures always reach the view as kind 0.
        mView.getError(e,0);
    }
}
