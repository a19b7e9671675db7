/*
 * Shows offers in a one-column list and caches them in SharedMemory under "offers", so a later
 * visit reuses them without a request. Tapping an offer opens the details screen for the product
 * inside it. The product is handed over through SharedMemory and its id through the intent.
 */
package com.cyvono.skyline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cunoraz.gifview.library.GifView;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.products.ProductDetailsActivity;
import com.cyvono.skyline.adapters.OffersAdapter;
import com.cyvono.skyline.models.Offer;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

public class OffersFragment extends Fragment {

    private OffersAdapter offersAdapter;
    /**
     * Comes from the cache or starts empty, and it is shared with the adapter, so it is changed
     * only in place.
     */
    private ArrayList<Offer> offers;

    public OffersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);

        // Final because the reply callback hides it; it is visible only while a request is
        // running.
        final GifView progressBar = view.findViewById(R.id.offers_progress_bar);
        progressBar.setVisibility(View.GONE);

        offers = (ArrayList<Offer>) SharedMemory.get("offers");
        if(offers == null) {
            offers = new ArrayList<>();
        }

        RecyclerView recyclerView = view.findViewById(R.id.offers_recycler_view);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        offersAdapter = new OffersAdapter(getActivity(), offers);
        offersAdapter.setClickListener(new OffersAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = offers.get(position).getProduct();
                SharedMemory.set("product-details-"+product.getProductId(), product);
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("productId", product.getProductId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(offersAdapter);

        // Only an empty list starts a request; a cached list is shown as it is.
        if(offers.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            WebServices.loadOffers(0, null, new WebServices.OffersListener() {
                @Override
                public void onResult(int result, ArrayList<Offer> offers) {
                    progressBar.setVisibility(View.GONE);
                    if (result > 0) {
                        // The callback's own parameter is also named offers, so the field has to
                        // be reached through OffersFragment.this. The results are appended, and
                        // the list is stored back for the next visit.
                        OffersFragment.this.offers.addAll(offers);
                        SharedMemory.set("offers", OffersFragment.this.offers);
                        offersAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        return view;
    }

}
