package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner shown in the slide pagers; the image is a file name in the banners upload folder.
 */
public class Banner {

    private int bannerId;
    private int categoryId;
    private String title;
    private String image;

    /**
     * All fields are read inside one try block, so a missing key leaves the later fields at their
     * defaults.
     */
    public Banner (JSONObject object, String lang) {
        try {
            // Keys are read in this order; for example, a missing "title_en" leaves title and
            // image null while both ids are already set.
            bannerId = object.getInt("banner_id");
            categoryId = object.getInt("category_id");

            String titleAr = object.getString("title_ar");
            String titleEn = object.getString("title_en");

            // Only "ar" selects the Arabic title; anything else, including null, selects English.
            title = "ar".equals(lang)? titleAr: titleEn;

            image = object.getString("image");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Banner> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<Banner> banners = new ArrayList<>();
        // Never null: an empty array gives an empty list, and order follows the array.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // A banner whose constructor hit a missing key is still added, holding only the
                // fields read before it.
                banners.add(new Banner(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return banners;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

}
