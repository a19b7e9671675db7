/*
 * Holds one cart line's values. Every field is set in the constructor, and only the quantity can
 * change afterwards. No totals are worked out here; callers combine price, discount and quantity.
 */
package com.cyvono.skyline.models;

/**
 * One cart line: a product with its unit price, discount fraction and quantity.
 */
public class CartItem {

    private int productId;
    private String title;
    private String icon;
    /**
     * The price for one unit, not for the whole line.
     */
    private double price;
    private double discount;
    private int quantity;

    public CartItem(int productId, String title, String icon, double price, double discount, int quantity) {
        this.productId = productId;
        this.title = title;
        this.icon = icon;
        this.price = price;
        this.discount = discount;
        this.quantity = quantity;
    }

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Takes any value unchecked, including zero or a negative number.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
