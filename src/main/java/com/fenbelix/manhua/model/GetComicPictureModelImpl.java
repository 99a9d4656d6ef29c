/*
 * Requests one chapter of a comic from the publish server and passes the raw reply text to the
 * presenter. Unlike the other models it does no JSON parsing here, so the presenter receives the
 * full response, code field included. Network failures reach the presenter as a fixed message
 * rather than the exception text.
 */
package com.fenbelix.manhua.model;

import com.fenbelix.manhua.constants.Constant;
import com.fenbelix.manhua.constract.GetComicPictureConstract;
import com.fenbelix.manhua.utils.ComicLog;
import com.fenbelix.manhua.utils.NormalTool;
import com.fenbelix.manhua.utils.OkHttpResultCallback;
import com.fenbelix.manhua.utils.OkHttpUtil;

import java.util.HashMap;

import okhttp3.Call;

public class GetComicPictureModelImpl implements GetComicPictureConstract.Model {
    private GetComicPictureConstract.Presenter mPresenter;
    public GetComicPictureModelImpl(GetComicPictureConstract.Presenter presenter){
        this.mPresenter=presenter;
    }
    @Override
    public void getScriptData(String cartoonID, String chapterID) {
        HashMap<String, String> params = NormalTool.generateParams("cartoon.getcartoonchapter");
        // Prefixing with an empty string turns a null id into the text null instead of failing.
        params.put("params[cartoon_id]", ""+cartoonID);
        params.put("params[chapter_no]", ""+chapterID);
        OkHttpUtil.getInstance().postAsync(Constant.PUBLISH_SERVER, new OkHttpResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mPresenter.getError("网络错误");
            }

            @Override
            public void onResponse(byte[] bytes) {
                try {
                    String result = new String(bytes, "utf-8");
                    ComicLog.e("getScriptData response:" + result);
                    // The reply is handed on unparsed, so checking its code and extracting the
                    // data falls to the presenter.
                    mPresenter.getScriptDataSuccess(result);
                } catch (Exception e) {
                    // A decoding failure is only printed, and no presenter callback follows it.
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
