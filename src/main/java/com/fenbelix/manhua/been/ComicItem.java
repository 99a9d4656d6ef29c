/*
 * Plain data holder for a comic's detail: header fields kept as strings, plus its chapters in
 * detail. Unlike ComicBeen it is not Serializable, so it cannot be put whole into an Intent extra
 * that way.
 */
package com.fenbelix.manhua.been;

import java.util.List;

/**
 * A comic's header with one page of its chapters.
 */
public class ComicItem {
    private String id;
    private String title;
    private String pic_url;
    private String update_time;
    private String update_desc;
    /**
     * The score is held as text, so any arithmetic on it needs parsing first.
     */
    private String score;
    private String author;
    private String summary;
    /**
     * Holds Episode objects. The getter returns the list as held, not a copy, so changes made
     * through it reach this object. It is null until set.
     */
    private List<Episode> detail;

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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Episode> getDetail() {
        return detail;
    }

    public void setDetail(List<Episode> detail) {
        this.detail = detail;
    }
}
