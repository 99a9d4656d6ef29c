package com.fenbelix.manhua.utils;

import com.fenbelix.manhua.been.UserBeen;
import com.fenbelix.manhua.ui.ComicApplication;

import java.util.HashMap;

public class NormalTool {
    /**
     * The fields every request carries: the method name and, when somebody is logged in, the
     * token that names the user to the server.
     */
    public static HashMap<String, String> generateParams(String method) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", method);
        UserBeen user = ComicApplication.getmUserBeen();
        if (user != null) {
            params.put("token", user.getToken());
        }
        return params;
    }

    /**
     * The pay page address for the logged-in user.
     */
    public static String GenerateChongzhiUrl(String url) {
        UserBeen user = ComicApplication.getmUserBeen();
        String token = user != null ? user.getToken() : "";
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }
}
