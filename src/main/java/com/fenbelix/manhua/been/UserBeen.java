package com.fenbelix.manhua.been;

/**
 * The logged-in user; the token names it to the server on later calls.
 */
public class UserBeen {
    private String username;
    private String coins;
    private String token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
