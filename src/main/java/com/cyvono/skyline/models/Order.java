package com.cyvono.skyline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order in one of two roles: built up by the checkout screens and sent by
 * WebServices.placeOrder, or parsed from the orders history for a row of the orders list.
 */
public class Order {

    // Filled by the checkout screens.
    private int userId;
    /**
     * Text fields start as "" rather than null, so the checkout getters never return null for a
     * field the user skipped.
     */
    private String name = "";
    private String email = "";
    private String phone = "";
    private String city = "";
    private String area = "";
    private String street = "";
    private String building = "";
    private String floor = "";
    private String apartment = "";
    private String info = "";
    private double latitude;
    private double longitude;
    private int paymentMethod;
    private int delivaryType;
    private int delivaryPriority;
    private String couponCode = "";
    private int promoId;
    /**
     * Starts empty so getTotalPrice returns 0 before any cart is set. setCartItems must not be
     * given null, since getTotalPrice loops over the array.
     */
    private CartItem[] cartItems = new CartItem[0];

    // Read from the orders history.
    private int orderId;
    private int status;
    private double total;
    private String date;

    /**
     * For the checkout role; orderId, status, total and date stay 0 or null.
     */
    public Order() {}

    /**
     * All fields are read inside one try block, so a missing key leaves the later fields at their
     * defaults; lang is unused because no order field is translated.
     */
    public Order (JSONObject object, String lang) {
        try {
            orderId = object.getInt("order_id");
            status = object.getInt("status");
            // total is the server's figure. getTotalPrice recomputes from cart lines, which a
            // history order never has, so for it getTotalPrice returns 0.
            total = object.getDouble("total_price");
            date = object.getString("date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Factory method to convert an array of JSON objects into a list of objects
    public static ArrayList<Order> fromJson(JSONArray jsonObjects, String lang) {
        // Entries that are not JSON objects are skipped.
        ArrayList<Order> orders = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                orders.add(new Order(jsonObjects.getJSONObject(i), lang));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    /**
     * Sum of quantity x discounted unit price over the cart lines, e.g. 2 x (10 - 0.2 x 10) = 16.
     */
    public double getTotalPrice() {
        double totalPrice = 0;
        for (CartItem item : cartItems) {
            totalPrice += item.getQuantity() * (item.getPrice() - item.getDiscount() * item.getPrice());
        }
        return totalPrice;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public int getDelivaryType() {
        return delivaryType;
    }

    public int getDelivaryPriority() {
        return delivaryPriority;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getPromoId() {
        return promoId;
    }

    /**
     * Returns the held array itself, so changes to its elements show in the order.
     */
    public CartItem[] getCartItems() {
        return cartItems;
    }

    /**
     * Keeps the given array rather than a copy; later changes to it change this order's total.
     */
    public void setCartItems(CartItem[] cartItems) {
        this.cartItems = cartItems;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public double getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }

}
