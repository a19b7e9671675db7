/*
 * Entry point of checkout: it offers two delivery methods as a list. Tapping a row opens either
 * the phone-based express flow or the address form. showActivity maps each row position to a
 * screen, so the order of the two labels must match its cases.
 */
package com.cyvono.skyline.activities.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CheckoutDeliveryTypeAdapter;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;

import java.util.ArrayList;

public class CheckoutDeliveryTypeActivity extends AppCompatActivity {

	private Product product;
	private ArrayList<CartItem> cartItems;
	private String productKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_type);

		ExpandableHeightRecyclerView recycler = findViewById(R.id.checkout_delivery_recycler_view);
		recycler.setExpanded(true);

		// Index 0 and 1 here are the positions showActivity switches on.
		ArrayList<String> methods = new ArrayList<>();
		methods.add("Express Checkout using Phone");
		methods.add("Add Address & Checkout");

		CheckoutDeliveryTypeAdapter adapter = new CheckoutDeliveryTypeAdapter(this, methods);
		adapter.setClickListener(new CheckoutDeliveryTypeAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				showActivity(position);
			}
		});
		recycler.setAdapter(adapter);
	}

	/**
	 * Position 0 opens CheckoutDeliveryPhoneActivity and 1 opens CheckoutDeliveryAddressActivity;
	 * any other position does nothing.
	 */
	private void showActivity(int position) {
		switch (position) {
			// The braces give each case its own scope, so both can declare a variable named
			// intent.
			case 0:{
				Intent intent = new Intent(CheckoutDeliveryTypeActivity.this, CheckoutDeliveryPhoneActivity.class);
				startActivity(intent);
			}
				break;
			case 1:{
				Intent intent = new Intent(CheckoutDeliveryTypeActivity.this, CheckoutDeliveryAddressActivity.class);
				startActivity(intent);
			}
				break;
		}
	}
}
