package com.it.chemicalengineering.dto;

/**
 * One row of the category list: a category (view type 1) or a banner ad (view type 2).
 */
public class Kahani {
    private int id;
    private String title;
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
