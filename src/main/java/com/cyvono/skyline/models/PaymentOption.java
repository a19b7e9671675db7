/*
 * Plain holder pairing a payment option id and name with an icon resource.
 */
package com.cyvono.skyline.models;

public class PaymentOption {

    public int optionId;
    public String name;
    public int icon;

    public PaymentOption(int optionId, String name, int icon) {
        this.optionId = optionId;
        this.name = name;
        this.icon = icon;
    }

}
