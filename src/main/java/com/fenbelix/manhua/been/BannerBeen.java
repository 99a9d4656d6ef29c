/*
 * Plain data holder for one banner, with one getter and one setter per field.
 */
package com.fenbelix.manhua.been;

/**
 * A home page banner: its image, where it forwards to and how (forward_type 1 to 5).
 */
public class BannerBeen {
    private String banner_img;
    private String banner_forward;
    /**
     * Kept as a string like the other fields, so callers compare or parse text rather than a
     * number.
     */
    private String forward_type;

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_forward() {
        return banner_forward;
    }

    public void setBanner_forward(String banner_forward) {
        this.banner_forward = banner_forward;
    }

    public String getForward_type() {
        return forward_type;
    }

    public void setForward_type(String forward_type) {
        this.forward_type = forward_type;
    }
}
