/*
 * Declares the three roles for loading favourite comics. The presenter has success and error
 * callbacks, and the view has matching ones taking a list of ComicBeen or a message.
 */
package com.fenbelix.manhua.constract;

import com.fenbelix.manhua.been.ComicBeen;

import java.util.List;

public interface GetShoucangComicContract {
    interface Model {
        void getShoucangComic();
    }

    interface Presenter {
        void getShoucangComic();

        void getShoucangComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }

    interface View {
        void getShoucangComicSuccess(List<ComicBeen> list);

        void getError(String e);
    }
}
