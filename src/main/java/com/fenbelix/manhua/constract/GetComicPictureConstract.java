package com.fenbelix.manhua.constract;

import java.util.ArrayList;

public interface GetComicPictureConstract {
    interface Model {
        void getScriptData(String cartoonID, String chapterID);
    }

    interface Presenter {
        void getScriptData(String cartoon_id, String volume_id);

        void getScriptDataSuccess(String response);

        void getError(String e);
    }

    interface View {
        void getComicPictureSuccess(ArrayList<String> picList);

        /**
         * kind 1: a login is needed (721); kind 2: the chapter is not bought (722); 0: other.
         */
        void getError(String e, int kind);
    }
}
