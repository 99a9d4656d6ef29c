/*
 * Declares the three roles for loading one comic by id. Model and presenter each take the id, and
 * presenter and view each have a success callback carrying a ComicItem and an error callback.
 */
package com.fenbelix.manhua.constract;

import com.fenbelix.manhua.been.ComicItem;

public interface GetComicItemConstract {
    interface Model {
        void getComicItem(String id);
    }

    interface Presenter {
        void getComicItem(String id);

        void getComicItemSuccess(ComicItem comicItem);

        void getComicItemError(String e);
    }

    interface View {
        void getComicItemSuccess(ComicItem comicItem);

        void getError(String e);
    }
}
