/*
 * Connects the search view to GetSearchComicModelImpl. A search key goes down to the model, which
 * was created with this presenter and calls back getSearchComicSuccess or getError. Each callback
 * is handed on to the view.
 */
package com.fenbelix.manhua.presenter;

import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetSearchComicConstract;
import com.fenbelix.manhua.model.GetSearchComicModelImpl;

import java.util.List;

/**
 * Forwards the search to the model and passes its list or error unchanged to the view.
 */
public class GetSearchComicPresenterImpl implements GetSearchComicConstract.Presenter {
    private GetSearchComicConstract.View mView;
    private GetSearchComicConstract.Model mModel;

    public GetSearchComicPresenterImpl(GetSearchComicConstract.View view) {
        this.mView = view;
        // The model holds this presenter as its callback target, so results come back here and not
        // to the view directly.
        this.mModel = new GetSearchComicModelImpl(this);
    }

    @Override
    public void getSearchComic(String key) {
        mModel.getSearchComic(key);
    }

    @Override
    public void getSearchComicSuccess(List<ComicBeen> list) {
        mView.getSearchComicSuccess(list);
    }

    @Override
    public void getError(String e) {
        mView.getError(e);
    }
}
