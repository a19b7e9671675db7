/*
 * Shows one category level: a banner slider and a grid of subcategories for the categoryId passed
 * in the fragment arguments. The lists are first taken from SharedMemory under keys built from
 * that id. When the category list is empty, a network load fills the views and the cache. Tapping
 * a grid item opens another CategoriesFragment for type 1 items or a ProductsFragment otherwise;
 * each replaces the frame_container content and is pushed on the back stack.
 */
package com.cyvono.skyline.activities.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CategoriesAdapter;
import com.cyvono.skyline.adapters.SlidesAdapter;
import com.cyvono.skyline.components.ExpandableHeightGridView;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    /**
     * SharedMemory keys for this category's lists, set in onCreateView.
     */
    String categoriesKey;
    String bannersKey;

    private ViewPager slidesViewPager;
    private CirclePageIndicator slidesIndicators;
    private ExpandableHeightGridView categoriesGridView;

    private ArrayList<Banner> mBanners = new ArrayList<>();
    private ArrayList<Category> mCategories = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        Bundle args = getArguments();
        int categoryId = args.getInt("categoryId");

        // Keys depend on the id, e.g. categoryId 7 uses banners-7 and categories-7, so each level
        // caches separately.
        bannersKey = "banners-" + categoryId;
        categoriesKey = "categories-" + categoryId;

        mBanners = (ArrayList<Banner>) SharedMemory.get(bannersKey);
        mCategories = (ArrayList<Category>) SharedMemory.get(categoriesKey);

        // Fresh empty lists are made only when both are missing; the views are then built empty
        // and wait for the load below.
        if(mBanners == null && mCategories == null) {
            mBanners = new ArrayList<>();
            mCategories = new ArrayList<>();
        }

        slidesViewPager = view.findViewById(R.id.slides_view);
        slidesIndicators = view.findViewById(R.id.indicators);
        categoriesGridView = view.findViewById(R.id.categories_view);

        // init UI
        slidesViewPager.setAdapter(new SlidesAdapter(this.getActivity(), mBanners));
        slidesIndicators.setViewPager(slidesViewPager);

        categoriesGridView.setExpanded(true);
        categoriesGridView.setAdapter(new CategoriesAdapter(this.getActivity(), mCategories));

        categoriesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions index mCategories, which must hold the same items in the same order as
                // the adapter's list.
                Category category = mCategories.get(position);

                // Type 1 opens another category level; any other type opens the product list for
                // that id.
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

        // A cached but empty category list also triggers a reload.
        if(mCategories.size() == 0) {
            WebServices.loadCategories(categoryId, 0, null, new WebServices.CategoriesListener() {
                @Override
                public void onResult(int status, ArrayList<Banner> banners, ArrayList<Category> categories) {
                    if(status > 0) {
                        // New adapters wrap the reply lists, and the same items are appended to
                        // the fields so that clicks by position find them.
                        slidesViewPager.setAdapter(new SlidesAdapter(getActivity(), banners));
                        categoriesGridView.setAdapter(new CategoriesAdapter(getActivity(), categories));

                        mBanners.addAll(banners);
                        mCategories.addAll(categories);

                        // The reply lists, not the fields, are cached, so the next visit to this
                        // category skips the request.
                        SharedMemory.set(bannersKey, banners);
                        SharedMemory.set(categoriesKey, categories);
                    }
                }
            });
        }

        return view;
    }
}
