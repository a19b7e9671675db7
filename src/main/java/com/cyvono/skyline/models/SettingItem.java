/*
 * Plain holder for a settings row: a label and its on/off state.
 */
package com.cyvono.skyline.models;

public class SettingItem {

    public String title;
    public boolean toggle;

    public SettingItem(String title, boolean toggle) {
        this.title = title;
        this.toggle = toggle;
    }

}
