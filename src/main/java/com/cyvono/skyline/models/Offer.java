package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer with its own title and image (a file name in the offers upload folder) and the product it
 * leads to, parsed from the nested "product" object.
 */
public class Offer {

    private int offerId;
    private String title;
    private String image;
    private Product product;

    /**
     * A missing key leaves the later fields unset; product stays null if it is not reached.
     */
    public Offer (JSONObject object, String lang) {
        try {
            offerId = object.getInt("offer_id");

            String titleAr = object.getString("title_ar");
            String titleEn = object.getString("title_en");

            // Only "ar" picks the Arabic title; anything else, including null, picks English.
            title = "ar".equals(lang)? titleAr: titleEn;

            image = object.getString("image");
            // The product is parsed only after every key above was read. A missing or non-object
            // "product" leaves product null. A malformed nested object still gives a non-null
            // Product with some fields unset.
            product = new Product(object.getJSONObject("product"), lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Offer> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<Offer> offers = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // Only getJSONObject can throw here, because the constructor catches its own
                // errors; an unreadable offer is still added.
                offers.add(new Offer(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return offers;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Product getProduct() {
        return product;
    }

}
