/*
 * Holds one category, built either by hand or from a backend JSON object whose two-language fields
 * are narrowed to one language when the object is built. fromJson walks a JSON array and creates
 * one Category per element with the same language code, so the list arrives already localized.
 * Parse errors are printed and swallowed rather than thrown.
 */
package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private int categoryId;
    private String title;
    private String desc;
    private String icon;
    private int type;
    private int order;
    private int active;
    private int parentId;
    /**
     * Set only by the two-argument constructor; the JSON constructor leaves it at 0.
     */
    public int imageRes;

    public Category() {}

    public Category (String title, int imageRes) {
        this.imageRes = imageRes;
        this.title = title;
    }

    public Category (int categoryId, String title, String icon, int type, int parentId) {
        this.categoryId = categoryId;
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.parentId = parentId;
    }

    /**
     * Both the Arabic and English keys are read before choosing, so each must be present even when
     * only the other language is wanted. A missing or mistyped key stops parsing at that point,
     * leaving later fields at 0 or null, and the object is still created.
     */
    public Category (JSONObject object, String lang) {
        try {
            categoryId = object.getInt("category_id");

            String nameAr = object.getString("title_ar");
            String nameEn = object.getString("title_en");

            String descAr = object.getString("desc_ar");
            String descEn = object.getString("desc_en");

            // Only the exact code "ar" picks Arabic; "en", null or any other value falls back to
            // English, e.g. lang "fr" gives title_en.
            title = "ar".equals(lang)? nameAr: nameEn;
            desc = "ar".equals(lang)? descAr: descEn;

            icon = object.getString("icon");
            type = object.getInt("type");

            order = object.getInt("order");
            active = object.getInt("active");

            parentId = object.getInt("parent_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Category> fromJson(JSONArray jsonObjects, String lang) {
        ArrayList<Category> categories = new ArrayList<Category>();
        // An element that is not a JSON object is skipped, so the result can be shorter than the
        // input; an empty array yields an empty list.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                categories.add(new Category(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

}
