package com.cyvono.skyline.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user. The id and key authenticate every later request.
 */
public class User {

    private int userId;
    private String key;
    private String name;
    private String phone;
    private String email;
    private String icon;

    /**
     * All fields are read inside one try block, so a missing key leaves the later fields at their
     * defaults; lang is unused because no user field is translated.
     */
    public User (JSONObject object, String lang) {
        try {
            // A missing user_id leaves key null too, and no later request can authenticate.
            userId = object.getInt("user_id");
            // A missing key field leaves name, phone, email and icon null, while userId is already
            // set.
            key = object.getString("key");
            name = object.getString("name");
            phone = object.getString("phone");
            email = object.getString("email");
            icon = object.getString("icon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

}
