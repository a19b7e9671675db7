package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a placed order, as order-details returns it.
 */
public class OrderItem {

    private int productId;
    private String title;
    private String icon;
    private double price;
    private int quantity;

    /**
     * All fields are read inside one try block, so a missing key leaves the later fields at their
     * defaults.
     */
    public OrderItem (JSONObject object, String lang) {
        try {
            productId = object.getInt("product_id");

            // Both titles must be present even though only one is kept. A missing title_ar stops
            // parsing here for English users too, leaving icon, price and quantity at their
            // defaults.
            String titleAr = object.getString("title_ar");
            String titleEn = object.getString("title_en");

            // Only "ar" picks the Arabic title; anything else, including null, picks English.
            title = "ar".equals(lang)? titleAr: titleEn;

            icon = object.getString("icon");
            price = object.getDouble("price");
            quantity = object.getInt("quantity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<OrderItem> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // Only non-object entries are dropped; a partly parsed item is still added.
                items.add(new OrderItem(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

}
