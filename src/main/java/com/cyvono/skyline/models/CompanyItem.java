package com.cyvono.skyline.models;

/**
 * Company link row; icon is a drawable resource id, not a URL.
 */
public class CompanyItem {

    private String title;
    private int icon;

    /**
     * Both fields are set only here; there are no setters.
     */
    public CompanyItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

}
