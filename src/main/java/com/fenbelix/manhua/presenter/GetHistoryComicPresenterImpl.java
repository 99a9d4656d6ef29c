/*
 * Passes the history-comic request from the view to its model, then relays the model's result list
 * or error message back to the view unchanged. The constructor creates the model with this
 * presenter as its callback, so the model can report back as soon as getHistoryComic is called.
 */
package com.fenbelix.manhua.presenter;

import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetHistoryComicContract;
import com.fenbelix.manhua.model.GetHistoryComicModelImpl;

import java.util.List;

public class GetHistoryComicPresenterImpl implements GetHistoryComicContract.Presenter {
    private GetHistoryComicContract.View mView;
    private GetHistoryComicContract.Model mModel;

    public GetHistoryComicPresenterImpl(GetHistoryComicContract.View view) {
        this.mView = view;
        this.mModel = new GetHistoryComicModelImpl(this);
    }

    @Override
    public void getHistoryComic() {
        mModel.getHistoryComic();
    }

    @Override
    public void getHistoryComicSuccess(List<ComicBeen> list) {
        mView.getHistoryComicSuccess(list);
    }

    @Override
    public void getError(String e) {
        mView.getError(e);
    }
}
