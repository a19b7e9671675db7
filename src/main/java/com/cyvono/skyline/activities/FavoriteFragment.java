/*
 * Lists the user's favorite products, reusing a list cached in SharedMemory under
 * "favorite_products" and fetching from WebServices only when that list is empty. Tapping a row
 * opens that product's details screen. The remove button asks the server to drop the product; on
 * success the whole list is emptied and reloaded from the server, not just the one row.
 * loadFavorites appends to the list, so any caller must clear the list first.
 */
package com.cyvono.skyline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.products.ProductDetailsActivity;
import com.cyvono.skyline.adapters.FavoriteProductsAdapter;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    private RecyclerView recyclerView;
    private FavoriteProductsAdapter favoriteAdapter;
    /**
     * The adapter is built on this same list, so it is filled and cleared in place and then
     * notified. Assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<Product> favoriteProducts;

    private GifView progressBar;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        progressBar = view.findViewById(R.id.favorite_progress_bar);
        // Hidden until a fetch starts. loadFavorites shows it and hides it when the reply arrives,
        // whether or not the fetch succeeded.
        progressBar.setVisibility(View.GONE);
        // Null means nothing is cached yet, so an empty list is made and the fetch further down
        // runs.
        favoriteProducts = (ArrayList<Product>) SharedMemory.get("favorite_products");
        if(favoriteProducts == null) {
            favoriteProducts = new ArrayList<>();
        }

        recyclerView = view.findViewById(R.id.favorite_recycler_view);
        favoriteAdapter = new FavoriteProductsAdapter(getActivity(), favoriteProducts);
        favoriteAdapter.setClickListener(new FavoriteProductsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes favoriteProducts directly, which holds because the adapter
                // was given this list.
                Product product = favoriteProducts.get(position);
                // The product goes into SharedMemory under "product-details-" plus its id, and the
                // same id goes in the "productId" extra.
                SharedMemory.set("product-details-"+product.getProductId(), product);
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("productId", product.getProductId());
                startActivity(intent);
            }

            @Override
            public void onRemoveButtonClick(View view, int position) {
                WebServices.removeFromFavorite(favoriteProducts.get(position).getProductId(),
                        null,
                        new WebServices.FavoriteAddRemoveListener() {
                    @Override
                    public void onResult(int result) {
                        if(result > 0) {
                            // The button's context, as the fragment may have left its activity
                            // by the time the reply comes.
                            Toast.makeText(view.getContext(),
                                    "Product has removed successfully from your favorite",
                                    Toast.LENGTH_SHORT).show();
                            // Cleared before loadFavorites because that method appends. Without
                            // this, a list of three with one removed would show 3 + 2 = 5 rows.
                            favoriteProducts.clear();
                            favoriteAdapter.notifyDataSetChanged();
                            loadFavorites();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(favoriteAdapter);

        // A cached, non-empty list is shown as it is, with no request.
        if(favoriteProducts.size() == 0) {
            loadFavorites();
        }

        return view;
    }

    private void loadFavorites() {
        progressBar.setVisibility(View.VISIBLE);
        WebServices.loadFavoriteProducts(0, null, new WebServices.FavoriteProductsListener() {
            @Override
            public void onResult(int result, ArrayList<Product> products) {
                progressBar.setVisibility(View.GONE);
                if (result > 0) {
                    // Appends rather than replaces. The list is stored back in SharedMemory so the
                    // next visit to this screen can skip the request.
                    favoriteProducts.addAll(products);
                    SharedMemory.set("favorite_products", favoriteProducts);
                    favoriteAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
