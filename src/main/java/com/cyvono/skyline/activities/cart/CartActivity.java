/*
 * Shows the contents of the shared ShoppingCart as an editable list with item-count and subtotal
 * labels, and leads on to choosing a delivery type. The list and the labels both read from
 * ShoppingCart. Each remove or quantity change goes through ShoppingCart first, then the labels
 * are recomputed from it and the adapter is told to redraw. After an edit, the labels therefore
 * show the cart's own totals rather than a tally kept on this screen.
 */
package com.cyvono.skyline.activities.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CartItemsAdapter;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.ArrayList;

public class CartActivity extends AppCompatActivity {

	private Product product;
	private ArrayList<CartItem> cartItems;
	private String productKey;
	private CartItemsAdapter cartItemsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);

		final TextView totalItemsText = findViewById(R.id.cart_total_items_text);
		final TextView totalPriceText = findViewById(R.id.cart_total_price_text);

        // Totals come straight from ShoppingCart, so this screen opens with the same count and
        // price that the checkout screen later shows.
        totalItemsText.setText(ShoppingCart.getTotalItems() + " items selected ");
        totalPriceText.setText("Sub Total : " + ShoppingCart.getTotalPrice() + " JOD ");

		final ExpandableHeightRecyclerView itemsRecycler = findViewById(R.id.cart_items_recycler);
		itemsRecycler.setExpanded(true);

		cartItems = ShoppingCart.getCartItems();
		// The adapter gets the list obtained here, and both callbacks below call
		// notifyDataSetChanged on this same adapter instance.
		cartItemsAdapter = new CartItemsAdapter(this, cartItems);
		cartItemsAdapter.setCartListener(new CartItemsAdapter.CartListener() {
			@Override
			public void onRemoveItem(View view, int position) {

				// The cart is changed before the totals are read, so the labels below show the
				// count and price after the removal.
				ShoppingCart.removeItemAtIndex(position);
				// This refreshes the activity's own reference, which onUpdateQuantity indexes into
				// by the adapter's row position.
				cartItems = ShoppingCart.getCartItems();

				int totalItems = ShoppingCart.getTotalItems();
                totalItemsText.setText(totalItems + " items selected ");

				double totalPrice = ShoppingCart.getTotalPrice();
				totalPriceText.setText("Sub Total : " + totalPrice + " JOD ");

				cartItemsAdapter.notifyDataSetChanged();
			}

			@Override
			public void onUpdateQuantity(View view, int position, int quantity) {
				// The position from the adapter indexes cartItems, so it must match the row order
				// of the list the adapter shows.
				CartItem item = cartItems.get(position);
				item.setQuantity(quantity);

				// The new quantity is set on the item and also passed to ShoppingCart, whose
				// totals feed the labels below.
				ShoppingCart.updateItemQuantity(item, quantity);
                cartItems.set(position, item);

				int totalItems = ShoppingCart.getTotalItems();
                totalItemsText.setText(totalItems + " items selected ");

				double totalPrice = ShoppingCart.getTotalPrice();
                totalPriceText.setText("Sub Total : " + totalPrice + " JOD ");

				cartItemsAdapter.notifyDataSetChanged();
			}
		});
		itemsRecycler.setAdapter(cartItemsAdapter);

		Button checkoutButton = findViewById(R.id.cart_checkout_button);
		checkoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No cart data goes in the intent; the later checkout screens read ShoppingCart
				// directly.
				Intent intent = new Intent(CartActivity.this, CheckoutDeliveryTypeActivity.class);
				startActivity(intent);
			}
		});

		ExpandableHeightRecyclerView productsRecycler = findViewById(R.id.cart_products_recycler);
	}

}
