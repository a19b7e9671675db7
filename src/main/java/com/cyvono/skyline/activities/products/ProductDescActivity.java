/*
 * Shows a product description passed as a string extra under the key prodeuct-desc, which
 * ProductDetailsActivity sets from the product's content.
 */
package com.cyvono.skyline.activities.products;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CartItemsAdapter;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;

import java.util.ArrayList;

public class ProductDescActivity extends AppCompatActivity {
    private Product product;
    private ArrayList<CartItem> cartItems;
    private CartItemsAdapter cartItemsAdapter;
    private String productKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_desc);

        // The key is spelled as the sender writes it, so both sides must change together.
        String desc = getIntent().getExtras().getString("prodeuct-desc");

        TextView descText = findViewById(R.id.product_desc_desc);

        descText.setText(desc);
    }
}
