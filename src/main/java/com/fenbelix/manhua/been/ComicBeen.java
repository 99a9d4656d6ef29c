/*
 * Plain data holder for one comic. It is Serializable so a whole instance can travel as an Intent
 * extra, as HistoryFragment does when it opens a comic.
 */
package com.fenbelix.manhua.been;

import java.io.Serializable;

/**
 * One comic in a list; in the "history" preference it also holds the last chapter read.
 */
public class ComicBeen implements Serializable {
    /**
     * List screens pass this id as the "comicItemUrl" extra when they open ComicItemActivity.
     */
    private String id;
    private String title;
    private String pic_url;
    private String update_desc;
    private String summary;
    /**
     * Both last-read fields are null until set, and they are held as plain strings.
     */
    private String lastReadPoint;
    private String lastReadTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLastReadPoint() {
        return lastReadPoint;
    }

    public void setLastReadPoint(String lastReadPoint) {
        this.lastReadPoint = lastReadPoint;
    }

    public String getLastReadTitle() {
        return lastReadTitle;
    }

    public void setLastReadTitle(String lastReadTitle) {
        this.lastReadTitle = lastReadTitle;
    }
}
