/*
 * Builds the home tab: a banner slider, a category grid and three product lists (recent, featured,
 * sale). onCreateView reads the lists from SharedMemory. It then either builds the views at once
 * through initData, or first requests the home data and the full product list, caches the replies
 * and builds the views when the home reply arrives. Category taps open a category or product
 * fragment in frame_container. Product taps cache the product and open ProductDetailsActivity,
 * which reads it back from the same key.
 */
package com.cyvono.skyline.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CategoriesAdapter;
import com.cyvono.skyline.adapters.HomeProductsAdapter;
import com.cyvono.skyline.adapters.SlidesAdapter;
import com.cyvono.skyline.components.ExpandableHeightGridView;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";

    private ViewPager slidesViewPager;
    private SlidesAdapter slidesAdapter;
    private CirclePageIndicator slidesIndicators;
    private ExpandableHeightGridView categoriesGridView;
    private RecyclerView recentProductsRecyclerView;
    private RecyclerView featuredProductsRecyclerView;
    private RecyclerView saleProductsRecyclerView;
    private LinearLayout progressBar;

    /**
     * Filled from SharedMemory or from the home reply; initData and the click handlers read them,
     * so they must be set before initData runs.
     */
    private ArrayList<Banner> mBanners;
    private ArrayList<Category> mCategories;
    private ArrayList<Product> mRecentProducts;
    private ArrayList<Product> mFeaturedProducts;
    private ArrayList<Product> mSaleProducts;
    /**
     * Full product list from fetchAllProducts; this class only caches it and checks it for null.
     */
    private ArrayList<Product> mAllProducts;

    private HomeProductsAdapter recentProductsAdapter;
    private HomeProductsAdapter featuredProductsAdapter;
    private HomeProductsAdapter saleProductsAdapter;

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Each list may be null when not cached yet; "all-products" and "banners" decide whether to
        // load from the network.
        mBanners = (ArrayList<Banner>) SharedMemory.get("banners");
        // Unchecked casts: the keys must hold ArrayLists of the given element type, as the
        // callbacks below store.
        mCategories = (ArrayList<Category>) SharedMemory.get("categories");
        mRecentProducts = (ArrayList<Product>) SharedMemory.get("recent_products");
        mFeaturedProducts = (ArrayList<Product>) SharedMemory.get("featured_products");
        mSaleProducts = (ArrayList<Product>) SharedMemory.get("sale_products");
        mAllProducts = (ArrayList<Product>) SharedMemory.get("all-products");

        slidesViewPager = view.findViewById(R.id.slidesView);
        slidesIndicators = view.findViewById(R.id.indicators);

        categoriesGridView = view.findViewById(R.id.categories_view);

        recentProductsRecyclerView = view.findViewById(R.id.recent_products_recycler_view);
        featuredProductsRecyclerView = view.findViewById(R.id.featured_products_recycler_view);
        saleProductsRecyclerView = view.findViewById(R.id.sale_products_recycler_view);

        // Both requests run when the full product list or the home lists are missing; the home
        // reply caches its lists together, so with both cached they go straight to initData().
        if(mAllProducts == null || mBanners == null) {
            // The status is not checked, so whatever list arrives is stored and cached.
            WebServices.fetchAllProducts(null, new WebServices.FetchAllProductsListener() {
                @Override
                public void onResult(int status, ArrayList<Product> products) {
                    mAllProducts = products;

                    SharedMemory.set("all-products", products);
                }
            });

            // The two requests are independent; initData waits only for this one, not for
            // fetchAllProducts.
            WebServices.home(null, new WebServices.HomeListener() {
                @Override
                public void onResult(int status, ArrayList<Banner> banners, ArrayList<Category> categories, ArrayList<Product> recentProducts, ArrayList<Product> featuredProducts, ArrayList<Product> saleProducts) {
                    // The replies replace every home list read above, even when only one key was
                    // missing.
                    mBanners = banners;
                    mCategories = categories;
                    mRecentProducts = recentProducts;
                    mFeaturedProducts = featuredProducts;
                    mSaleProducts = saleProducts;

                    SharedMemory.set("banners", banners);
                    SharedMemory.set("categories", categories);
                    SharedMemory.set("recent_products", recentProducts);
                    SharedMemory.set("featured_products", featuredProducts);
                    SharedMemory.set("sale_products", saleProducts);

                    // Runs in the callback, so the views stay empty until the home request
                    // answers; a reply that comes after the user left the tab is only cached.
                    if(getActivity() != null)
                        initData();
                }
            });
        } else {
            // Cache hit: the views are built at once from the lists read above.
            initData();
        }

        return view;
    }

    private void initData() {
        // slides
        slidesAdapter = new SlidesAdapter(this.getActivity(), mBanners);
        slidesViewPager.setAdapter(slidesAdapter);
        // setViewPager needs the pager to already have its adapter, so the order of these two
        // calls matters.
        slidesIndicators.setViewPager(slidesViewPager);

        // categories grid
        categoriesGridView.setExpanded(true);
        categoriesGridView.setAdapter(new CategoriesAdapter(this.getActivity(), mCategories));

        categoriesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Same navigation as CategoriesFragment: type 1 opens a CategoriesFragment on an
                // unnamed back stack entry, and any other type opens a ProductsFragment on an
                // entry named ProductsFragment, both with the categoryId argument.
                Category category = mCategories.get(position);

                if(category.getType() == 1) {
                    Fragment fragment = new CategoriesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("categoryId", category.getCategoryId());
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment, "CategoriesFragment").addToBackStack(null).commit();
                } else {
                    Fragment fragment = new ProductsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("categoryId", category.getCategoryId());
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment, "ProductsFragment").addToBackStack("ProductsFragment").commit();
                }
            }
        });

        // The three product lists share one pattern: an adapter over a list, plus a click handler
        // that looks up the tapped position in that same list and opens its details.
        recentProductsAdapter = new HomeProductsAdapter(this.getActivity(), mRecentProducts);
        recentProductsAdapter.setClickListener(new HomeProductsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions come from the adapter over mRecentProducts, so the lookup stays in
                // range while that list is unchanged.
                Product product = mRecentProducts.get(position);
                showProductView(product);
            }
        });
        recentProductsRecyclerView.setAdapter(recentProductsAdapter);

        featuredProductsAdapter = new HomeProductsAdapter(this.getActivity(), mFeaturedProducts);
        featuredProductsAdapter.setClickListener(new HomeProductsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = mFeaturedProducts.get(position);
                showProductView(product);
            }
        });
        featuredProductsRecyclerView.setAdapter(featuredProductsAdapter);

        saleProductsAdapter = new HomeProductsAdapter(this.getActivity(), mSaleProducts);
        saleProductsAdapter.setClickListener(new HomeProductsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = mSaleProducts.get(position);
                showProductView(product);
            }
        });
        saleProductsRecyclerView.setAdapter(saleProductsAdapter);
    }

    /**
     * Caches the tapped product before starting the details screen, e.g. id 42 under
     * product-details-42. ProductDetailsActivity reads that key, so it can show the product
     * without a request.
     */
    private void showProductView(Product product) {
        SharedMemory.set("product-details-" + product.getProductId(), product);

        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        // Only the id travels in the intent; the Product itself goes through SharedMemory.
        intent.putExtra("productId", product.getProductId());

        startActivity(intent);
    }
}
