package com.cyvono.skyline.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter feature with the name of its chosen option.
 */
public class Feature {

    private int featureId;
    private String title;
    private String optionName;

    /**
     * A missing key leaves the remaining fields unset while the object is still created.
     */
    public Feature (JSONObject object, String lang) {
        try {
            featureId = object.getInt("feature_id");

            // All four text keys are read before either field is set, so a missing option key
            // leaves title null as well.
            String titleAr = object.getString("title_ar");
            String titleEn = object.getString("title_en");

            String optionAr = object.getString("option_ar");
            String optionEn = object.getString("option_en");

            // Only "ar" picks the Arabic text; anything else, including null, picks English.
            title = "ar".equals(lang)? titleAr: titleEn;
            optionName = "ar".equals(lang)? optionAr: optionEn;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getOptionName() {
        return optionName;
    }

}
