/*
 * Declares the three roles for searching comics by a key string. The presenter has success and
 * error callbacks, and the view has matching ones carrying the list found or a message.
 */
package com.fenbelix.manhua.constract;

import com.fenbelix.manhua.been.ComicBeen;

import java.util.List;

public interface GetSearchComicConstract {
    interface Model {
        void getSearchComic(String key);
    }

    interface Presenter {
        void getSearchComic(String key);

        void getSearchComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }

    interface View {
        void getSearchComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }
}
