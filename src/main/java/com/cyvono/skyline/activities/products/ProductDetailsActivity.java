/*
 * Product details screen for the productId in the intent. The Product comes from SharedMemory
 * under product-details-<id>, where HomeFragment puts it before starting this screen; when nothing
 * is cached it is a fresh Product. Its shots fill a paged slider, and its title and price fill the
 * header. The favorite button passes the id to WebServices.addToFavorite, and the two table cells
 * open the description and reviews screens. The add button puts a CartItem with the stepper's
 * quantity into ShoppingCart.
 */
package com.cyvono.skyline.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.ShotsAdapter;
import com.cyvono.skyline.components.CustomStyleAppBar;
import com.cyvono.skyline.components.SimpleTableCell;
import com.cyvono.skyline.components.StepperView;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductDetailsActivity extends AppCompatActivity {
    private Product product;
    private int productId;
    private String productKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        productId = getIntent().getExtras().getInt("productId");
        productKey = "product-details-" + productId;

        // No network fetch happens here, so the screen shows whatever was cached for this id.
        product = (Product) SharedMemory.get(productKey);

        if( product == null ){
            product = new Product();
        }

        CustomStyleAppBar appBar = findViewById(R.id.actionbar_container);
        appBar.setTitle("Product Details");

        ImageButton favoriteButton = findViewById(R.id.actionbar_favorite);

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the id from the intent; only a positive status shows the toast, and other
                // results stay silent.
                WebServices.addToFavorite(productId, null, new WebServices.FavoriteAddRemoveListener() {
                    @Override
                    public void onResult(int status) {
                        if( status > 0 ){
                            Toast.makeText(getBaseContext(), "Product has added successfully to your favorite", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        SimpleTableCell descriptionCell = findViewById(R.id.product_details_tablecell1);
        SimpleTableCell reviewsCell = findViewById(R.id.product_details_tablecell2);

        descriptionCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, ProductDescActivity.class);
                // The extra key must match the one ProductDescActivity reads, spelling included.
                intent.putExtra("prodeuct-desc", product.getContent());

                startActivity(intent);
            }
        });

        reviewsCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, ReviewsActivity.class);
                intent.putExtra("productId", product.getProductId());

                startActivity(intent);
            }
        });

        Log.d("ProductDetails", "Hey my friends");
        Log.d("ProductDetails", "product.getProductId : " + product.getProductId());
        Log.d("ProductDetails", "product.getShots().length : " + product.getShots().length);

/* INIT UI */
        ViewPager shotsViewPager = findViewById(R.id.shots_view);

        // Arrays.asList gives a fixed-size view of the array; copying it into an ArrayList gives
        // the adapter its own list.
        ArrayList shots = new ArrayList<>(Arrays.asList(product.getShots()));
        shotsViewPager.setAdapter(new ShotsAdapter(this, shots));

        CirclePageIndicator shotsIndicators = findViewById(R.id.indicators);
        // Bound after the pager has its adapter, which setViewPager requires.
        shotsIndicators.setViewPager(shotsViewPager);

        final TextView titleText = findViewById(R.id.product_details_title);
        final TextView priceText = findViewById(R.id.product_details_price);
        final Button addButton = findViewById(R.id.product_details_add_button);

        titleText.setText(product.getTitle());
        // Concatenating with an empty string turns the price into text for setText.
        priceText.setText(product.getPrice() + "");

        final StepperView stepperView = findViewById(R.id.quantity_stepper_view);

        // Changes are ignored here; the quantity is read from the stepper only when the add button
        // is clicked.
        stepperView.setValueListener(new StepperView.ValueListener() {
            @Override
            public void onChange(int value) {

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon prefers icon2 and falls back to icon when icon2 is null or empty.
                String icon = product.getIcon2();

                if(icon == null || icon.equals("")) {
                    icon = product.getIcon();
                }

                // Each click adds a new CartItem with the current quantity; how repeats of the
                // same product combine is up to ShoppingCart.
                ShoppingCart.addItem(new CartItem(product.getProductId(), product.getTitle(), icon, product.getPrice(), product.getDiscount(), stepperView.getValue()));

                Toast.makeText(getBaseContext(), "Item added successfully to cart", Toast.LENGTH_SHORT).show();

                // Debug logs of the cart totals after the add.
                Log.d("Total Items", ShoppingCart.getTotalItems() + "");
                Log.d("Total Price", ShoppingCart.getTotalPrice() + "");
            }
        });
    }
}
