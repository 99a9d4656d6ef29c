/*
 * Plain data holder for one chapter. It is Serializable, so chapters can be passed in Intent
 * extras or Bundles.
 */
package com.fenbelix.manhua.been;

import java.io.Serializable;

/**
 * One chapter: its number and its title.
 */
public class Episode implements Serializable {
    /**
     * The chapter number is kept as a string.
     */
    private String no;
    private String title;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
