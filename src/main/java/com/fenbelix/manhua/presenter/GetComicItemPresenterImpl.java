/*
 * Connects the detail view to GetComicItemModelImpl. The view calls getComicItem with an id, and
 * the model, built with this presenter, answers through getComicItemSuccess or getComicItemError.
 * Each answer goes straight to the view.
 */
package com.fenbelix.manhua.presenter;

import com.fenbelix.manhua.been.ComicItem;
import com.fenbelix.manhua.constract.GetComicItemConstract;
import com.fenbelix.manhua.model.GetComicItemModelImpl;

/**
 * Forwards the detail request to the model and passes its item or error unchanged to the view.
 */
public class GetComicItemPresenterImpl implements GetComicItemConstract.Presenter {
    private GetComicItemConstract.View mView;
    private GetComicItemConstract.Model mModel;

    public GetComicItemPresenterImpl(GetComicItemConstract.View view) {
        this.mView = view;
        // Passing this lets the model report back here; the view reference is kept and used for
        // every answer.
        this.mModel = new GetComicItemModelImpl(this);
    }

    @Override
    public void getComicItem(String id) {
        mModel.getComicItem(id);
    }

    @Override
    public void getComicItemSuccess(ComicItem comicItem) {
        mView.getComicItemSuccess(comicItem);
    }

    @Override
    public void getComicItemError(String e) {
        mView.getError(e);
    }
}
