/*
 * Shows one category's banners in a swiping pager with indicator dots and its products in a list,
 * appending further pages as the user scrolls to the bottom. Both lists are cached in SharedMemory
 * under keys built from the category id, so a recreated view reuses them and only goes to the
 * network when the product list is empty. The progress bar's visibility doubles as the "request in
 * flight" flag that gates paging. Taps on a product either add one unit to the shopping cart or
 * open the details screen with the product handed over through SharedMemory.
 */
package com.cyvono.skyline.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.components.InteractiveScrollView;
import com.cyvono.skyline.adapters.ProductsAdapter;
import com.cyvono.skyline.adapters.SlidesAdapter;
import com.cyvono.skyline.components.CustomStyleAppBar;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.EndlessRecyclerViewScrollListener;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ProductsFragment extends Fragment {
    private InteractiveScrollView interactiveScrollView;
    private ExpandableHeightRecyclerView productsRecyclerView;
    private ViewPager slidesViewPager;
    private CirclePageIndicator slidesIndicators;
    private GifView progressBar;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ProductsAdapter productsAdapter;
    /**
     * Offset sent with a next-page request; it is recomputed from the product count just before
     * each request.
     */
    private int productsIndex = 0;
    /**
     * Read from the fragment arguments in onCreateView, so the fragment must be created with a
     * "categoryId" argument or getArguments() returns null there.
     */
    private int categoryId = 0;
    /**
     * Cache keys for this category, e.g. category 7 gives "banners-7" and "products-7".
     */
    String bannersKey;
    String productsKey;
    private ArrayList<Banner> banners = new ArrayList<>();
    private ArrayList<Product> products = new ArrayList<>();

    public ProductsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_products, container, false);
        categoryId = getArguments().getInt("categoryId");
        bannersKey = "banners-"+categoryId;
        productsKey = "products-"+categoryId;
        banners = (ArrayList<Banner>) SharedMemory.get(bannersKey);
        products = (ArrayList<Product>) SharedMemory.get(productsKey);
        // Fresh empty lists are made only when neither key has a cached list. Otherwise the cached
        // lists become the adapters' backing lists, so later addAll calls change what is
        // displayed.
        if(banners == null && products == null) {
            banners = new ArrayList<Banner>();
            products = new ArrayList<Product>();
        }
        CustomStyleAppBar actionBar = v.findViewById(R.id.actionbar_container);
        actionBar.setTitle("Products");
        interactiveScrollView = v.findViewById(R.id.scroll_view);
        slidesViewPager = v.findViewById(R.id.slides_view);
        slidesIndicators = v.findViewById(R.id.indicators);
        productsRecyclerView = v.findViewById(R.id.products_view);
        progressBar = v.findViewById(R.id.progress_bar);

        // Starts hidden because onBottomReached treats a visible bar as a load already running.
        progressBar.setVisibility(View.GONE);
        slidesViewPager.setAdapter(new SlidesAdapter(getActivity(), banners));

        // The pager receives its adapter before the indicator is bound to it.
        slidesIndicators.setViewPager(slidesViewPager);

        productsAdapter = new ProductsAdapter(getActivity(), products);

        // Set recycler view
        productsRecyclerView.setExpanded(true);
        productsRecyclerView.setAdapter(productsAdapter);

        productsAdapter.setProductItemListener(new ProductsAdapter.ProductItemListener() {
            @Override
            public void onClickAdd(View caller, int position) {
                // The position indexes the same list the adapter was built on, so it matches the
                // tapped row.
                Product product = products.get(position);
                String productIcon = product.getIcon2();
                // Prefers the second icon and falls back to the main icon when it is null or
                // empty.
                if(productIcon == null || productIcon.equals(""))
                    productIcon = product.getIcon();
                // Each tap adds a quantity of 1.
                ShoppingCart.addItem(new CartItem(product.getProductId(), product.getTitle(), productIcon, product.getPrice(), product.getDiscount(), 1));
                Toast.makeText(getActivity().getApplicationContext(), "Item added successfully", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClickItem(View caller, int position) {
                Product product = products.get(position);
                // The details screen gets the product object under "product-details-" plus its id
                // (e.g. id 42 gives "product-details-42"), and the id also travels as the
                // "productId" extra.
                SharedMemory.set("product-details-"+product.getProductId(), product);
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("productId", product.getProductId());
                startActivity(intent);
            }
        });

        // A restored cached list skips the first request entirely.
        if(products.size() == 0)
            loadInitialItems();

        interactiveScrollView.setListener(new InteractiveScrollView.InteractiveScrollListener() {
            public void onTopReached() {
                // Reaching the top only logs; nothing is reloaded.
                Log.d("" , "Refresh called");
            }

            public void onBottomReached() {
                // A bottom event asks for the next page unless one is loading, which the progress
                // bar shows.
                if(progressBar.getVisibility() != View.VISIBLE)
                    loadNextItems();
                Log.d("" , "Infinite scrolling called");
            }
        });

        return v;
    }

    private void loadInitialItems() {
        // Shown for the duration of the request, which also blocks bottom-scroll paging until the
        // callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        WebServices.loadProducts(categoryId, 0, null, new WebServices.ProductsListener() {
            @Override
            public void onResult(int status, ArrayList<Banner> banners, ArrayList<Product> products) {

                // On status <= 0 nothing is added.
                progressBar.setVisibility(View.GONE);
                // A status of 0 or less leaves the lists and cache untouched. On success, the
                // pager gets a new adapter over the returned banners, replacing the empty one from
                // onCreateView. Both lists are appended and the adapter is notified.
                if(status > 0) {
                    slidesViewPager.setAdapter(new SlidesAdapter(getActivity(), banners));
                    ProductsFragment.this.banners.addAll(banners);
                    ProductsFragment.this.products.addAll(products);
                    SharedMemory.set(bannersKey, banners);
                    SharedMemory.set(productsKey, products);
                    productsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadNextItems() {
        progressBar.setVisibility(View.VISIBLE);
        // The next page starts after the products already in the list, so a page that failed is
        // asked for again and a list restored from the cache goes on where it stopped.
        productsIndex = products.size();
        WebServices.loadProducts(categoryId, productsIndex, null, new WebServices.ProductsListener() {
            @Override
            public void onResult(int status, ArrayList<Banner> banners, ArrayList<Product> products) {

                progressBar.setVisibility(View.GONE);
                if(status > 0) {
                    // The whole accumulated list, not just this page, is cached, so a recreated
                    // view restores every page loaded so far.
                    ProductsFragment.this.products.addAll(products);
                    SharedMemory.set(productsKey, ProductsFragment.this.products);
                    productsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to physical pixels using the screen density, rounded to
     * the nearest int; at density 2.0, 8 dp gives 16 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
