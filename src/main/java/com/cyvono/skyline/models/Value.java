/*
 * Parses one feature value from backend JSON: an id, localized text and the id of the feature it
 * belongs to. fromJson turns an array into a list, using one language code for every element, and
 * the setters allow later edits.
 */
package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Value {

    private int valueId;
    private String text;
    private int featureId;

    /**
     * text_ar and text_en must both exist. "ar" selects Arabic, and anything else, null included,
     * selects English. Because featureId is read last, a failure on an earlier key leaves it at 0.
     */
    public Value (JSONObject object, String lang) {
        try {
            valueId = object.getInt("value_id");

            String textAr = object.getString("text_ar");
            String textEn = object.getString("text_en");

            text = "ar".equals(lang)? textAr: textEn;

            featureId = object.getInt("feature_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Value> fromJson(JSONArray jsonObjects, String lang) {
        ArrayList<Value> values = new ArrayList<>();
        // Bad elements are printed and dropped; an empty array returns an empty list.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                values.add(new Value(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

}
