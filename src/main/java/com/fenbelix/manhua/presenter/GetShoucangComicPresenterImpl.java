/*
 * Forwards the view's getShoucangComic request to its model, then relays the model's list of
 * ComicBeen or its error message back to the view unchanged. The constructor creates the model and
 * hands it this presenter as the callback target for both results.
 */
package com.fenbelix.manhua.presenter;

import com.fenbelix.manhua.been.ComicBeen;
import com.fenbelix.manhua.constract.GetShoucangComicContract;
import com.fenbelix.manhua.model.GetShoucangComicModelImpl;

import java.util.List;

public class GetShoucangComicPresenterImpl implements GetShoucangComicContract.Presenter {
    private GetShoucangComicContract.View mView;
    private GetShoucangComicContract.Model mModel;

    public GetShoucangComicPresenterImpl(GetShoucangComicContract.View view) {
        this.mView = view;
        this.mModel = new GetShoucangComicModelImpl(this);
    }

    @Override
    public void getShoucangComic() {
        mModel.getShoucangComic();
    }

    @Override
    public void getShoucangComicSuccess(List<ComicBeen> list) {
        mView.getShoucangComicSuccess(list);
    }

    @Override
    public void getError(String e) {
        mView.getError(e);
    }
}
