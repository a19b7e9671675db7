/*
 * Parses one specification entry from backend JSON, linking a feature id and a value id, and keeps
 * only the feature and value names in the requested language. fromJson maps a whole array the same
 * way and returns the list.
 */
package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specification {

    private int specId;
    private int featureId;
    private int valueId;
    private String featureName;
    private String valueName;

    /**
     * All seven keys, both languages included, are read before choosing. On a missing key the
     * remaining fields keep 0 or null, and the exception is only printed.
     */
    public Specification (JSONObject object, String lang) {
        try {
            specId = object.getInt("spec_id");
            featureId = object.getInt("feature_id");
            valueId = object.getInt("value_id");

            String featureNameAr = object.getString("feature_ar");
            String featureNameEn = object.getString("feature_en");

            String valueNameAr = object.getString("value_ar");
            String valueNameEn = object.getString("value_en");

            // "ar" selects the Arabic names; any other code, null included, selects English.
            featureName = "ar".equals(lang)? featureNameAr: featureNameEn;
            valueName = "ar".equals(lang)? valueNameAr: valueNameEn;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Specification> fromJson(JSONArray jsonObjects, String lang) {
        ArrayList<Specification> specs = new ArrayList<>();
        // Elements that fail getJSONObject are skipped after printing, so the list may be shorter
        // than the array.
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                specs.add(new Specification(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return specs;
    }

}
