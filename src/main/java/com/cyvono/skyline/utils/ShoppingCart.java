package com.cyvono.skyline.utils;

import com.cyvono.skyline.models.CartItem;

import java.util.ArrayList;

/**
 * The process-wide cart. One line per product: adding a product already in the cart adds to that
 * line's quantity.
 */
public class ShoppingCart {

    private static final ArrayList<CartItem> cartItems = new ArrayList<>();

    public static void addItem(CartItem item) {
        for (CartItem cartItem : cartItems) {
            // Matched on product id only. An existing line takes the extra quantity, and the
            // passed item is not stored.
            if (cartItem.getProductId() == item.getProductId()) {
                cartItem.setQuantity(cartItem.getQuantity() + item.getQuantity());
                return;
            }
        }
        // Stores the item object itself, so later changes to it change the cart line.
        cartItems.add(item);
    }

    /**
     * The live list: changes made through this class show in it, so an adapter built on it only
     * needs notifying.
     */
    public static ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    public static CartItem[] getCartItemsAsArray() {
        // A snapshot array. Later adds and removals don't show in it, but it holds the same item
        // objects.
        return cartItems.toArray(new CartItem[0]);
    }

    /**
     * Sum of the quantities of all lines, not the number of lines.
     */
    public static int getTotalItems() {
        int totalItems = 0;
        for (CartItem cartItem : cartItems) {
            totalItems += cartItem.getQuantity();
        }
        return totalItems;
    }

    /**
     * Sum of quantity x discounted unit price, e.g. 2 x (10 - 0.2 x 10) = 16.
     */
    public static double getTotalPrice() {
        double totalPrice = 0;
        for (CartItem cartItem : cartItems) {
            double price = cartItem.getPrice();
            totalPrice += cartItem.getQuantity() * (price - cartItem.getDiscount() * price);
        }
        return totalPrice;
    }

    /**
     * Sets the quantity of the line holding the same product as item.
     */
    public static void updateItemQuantity(CartItem item, int quantity) {
        for (CartItem cartItem : cartItems) {
            // A product with no line changes nothing. Quantity 0 keeps the line in the cart.
            if (cartItem.getProductId() == item.getProductId()) {
                cartItem.setQuantity(quantity);
            }
        }
    }

    public static void removeItemAtIndex(int index) {
        // index follows getCartItems order; an index out of range throws
        // IndexOutOfBoundsException.
        cartItems.remove(index);
    }

    public static void removeAllItems() {
        cartItems.clear();
    }

}
