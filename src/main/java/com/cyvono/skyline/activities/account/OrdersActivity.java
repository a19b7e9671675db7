/*
 * Opens the screen with an empty order list and shows a progress animation while WebServices loads
 * the user's orders. The callback hides the animation and, on a positive status, adds the returned
 * orders to the list the adapter already holds, then redraws it. With any other status the list
 * stays empty and no message is shown.
 */
package com.cyvono.skyline.activities.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cunoraz.gifview.library.GifView;
import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.OrdersAdapter;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.networking.WebServices;

import java.util.ArrayList;

/**
 * Lists the user's orders with their status, loaded from the server each time the screen opens.
 */
public class OrdersActivity extends AppCompatActivity {

    /**
     * OrdersAdapter keeps a reference to this same list object, so it must be filled in place with
     * addAll; assigning a new list here would leave the adapter showing the old, empty one.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private OrdersAdapter ordersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        final GifView progressBar = findViewById(R.id.orders_progress_bar);
        RecyclerView ordersRecyclerView = findViewById(R.id.orders_recycler_view);

        ordersAdapter = new OrdersAdapter(this, orders);
        ordersRecyclerView.setAdapter(ordersAdapter);

        // Hidden again in the callback whatever the status, so it never stays on screen after a
        // reply.
        progressBar.setVisibility(View.VISIBLE);
        WebServices.loadUserOrders(0, null, new WebServices.UserOrdersListener() {
            @Override
            public void onResult(int status, ArrayList<Order> orders) {
                progressBar.setVisibility(View.GONE);
                if(status > 0) {
                    // The callback parameter hides the field of the same name.
                    OrdersActivity.this.orders.addAll(orders);
                    // The adapter only learns of the added items through this call; without it the
                    // rows would not appear.
                    ordersAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
