/*
 * Plain data holder for one menu entry, read and written through one getter and one setter per
 * field.
 */
package com.fenbelix.manhua.been;

import java.util.ArrayList;

/**
 * One entry of the category or rank menu; sec_menu holds its sub-categories.
 */
public class CategoryBeen {
    private String id;
    private String name;
    /**
     * Null until it is set. The getter returns the list as held, so changes made through it reach
     * this entry.
     */
    private ArrayList<SecondCategoryBeen> sec_menu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SecondCategoryBeen> getSec_menu() {
        return sec_menu;
    }

    public void setSec_menu(ArrayList<SecondCategoryBeen> sec_menu) {
        this.sec_menu = sec_menu;
    }
}
