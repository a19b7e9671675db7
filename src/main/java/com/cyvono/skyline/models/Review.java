package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product review as the reviews list shows it. Reviews are written in one language only, so
 * there are no _ar/_en pairs and lang is not used.
 */
public class Review {

    private int reviewId;
    private int productId;
    private String title;
    private String message;
    private String displayName;
    private double rating;
    private String date;

    /**
     * A missing key leaves the remaining fields unset while the object is still created.
     */
    public Review (JSONObject object, String lang) {
        try {
            // The ids come first, so a missing review_id leaves every text field null as well.
            reviewId = object.getInt("review_id");
            productId = object.getInt("product_id");
            title = object.getString("title");
            message = object.getString("message");
            displayName = object.getString("display_name");
            // getDouble also takes a whole number, e.g. 4 gives 4.0, so integer ratings parse.
            rating = object.getDouble("rating");
            // date is kept as the string sent; it is not parsed into a date here.
            date = object.getString("date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Review> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<Review> reviews = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // The constructor catches its own errors, so only entries that are not objects are
                // skipped.
                reviews.add(new Review(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reviews;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

}
