/*
 * Declares the three roles for loading reading history. The presenter has success and error
 * callbacks, and the view has matching ones taking a list of ComicBeen or a message.
 */
package com.fenbelix.manhua.constract;

import com.fenbelix.manhua.been.ComicBeen;

import java.util.List;

public interface GetHistoryComicContract {
    interface Model {
        void getHistoryComic();
    }

    interface Presenter {
        void getHistoryComic();

        void getHistoryComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }

    interface View {
        void getHistoryComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }
}
