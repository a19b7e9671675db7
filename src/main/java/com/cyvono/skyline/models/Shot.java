package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One media item of a product: type 2 is an image, 5 a video (both files in the shots upload
 * folder) and 6 a YouTube video, whose file is the video id.
 */
public class Shot {

    private int shotId;
    private int type;
    private String file;

    /**
     * A missing key leaves the remaining fields unset while the object is still created.
     */
    public Shot (JSONObject object, String lang) {
        try {
            shotId = object.getInt("shot_id");
            // The type is kept as sent; a value other than 2, 5 or 6 is not rejected here.
            type = object.getInt("type");
            // Read last, so a missing type also leaves file null.
            file = object.getString("file");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Shot> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<Shot> shots = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                shots.add(new Shot(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shots;
    }

    public int getType() {
        return type;
    }

    public String getFile() {
        return file;
    }

}
