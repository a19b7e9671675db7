package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product parsed from backend JSON. The discount is a fraction of the price, e.g. 0.2 for 20% off;
 * the icons are file names in the products upload folder.
 */
public class Product {

    private int productId;
    private int categoryId;
    private String title;
    private String content;
    private String icon;
    private String icon2;
    private double price;
    private double discount;
    private int featured;
    /**
     * Never null, so an empty product still gives the details screen an empty shots pager.
     */
    private Shot[] shots = new Shot[0];

    /**
     * Leaves every field at its default, with shots the empty array.
     */
    public Product() {}

    /**
     * All fields are read inside one try block, so a missing or mistyped key stops parsing there
     * and leaves later fields at their defaults; the object is still returned.
     */
    public Product (JSONObject object, String lang) {
        try {
            productId = object.getInt("product_id");
            categoryId = object.getInt("category_id");

            // Both language variants of title and content are required. Either one missing leaves
            // icon, price, discount and shots at their defaults.
            String titleAr = object.getString("title_ar");
            String titleEn = object.getString("title_en");

            String contentAr = object.getString("content_ar");
            String contentEn = object.getString("content_en");

            // Any lang other than exactly "ar", including null, falls back to the English text.
            title = "ar".equals(lang)? titleAr: titleEn;
            content = "ar".equals(lang)? contentAr: contentEn;

            icon = object.getString("icon");
            icon2 = object.getString("icon2");

            price = object.getDouble("price");
            // A missing discount reads as 0, full price, and also skips featured and shots.
            discount = object.getDouble("discount");
            featured = object.getInt("featured");

            // Reached only when every key above parsed; otherwise the empty array from the field
            // initializer stays. Shot.fromJson drops non-object entries, so there can be fewer
            // shots than array entries.
            shots = Shot.fromJson(object.getJSONArray("shots"), lang).toArray(new Shot[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Product> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array.
        ArrayList<Product> products = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                products.add(new Product(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return products;
    }

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public Shot[] getShots() {
        return shots;
    }

}
