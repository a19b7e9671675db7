package com.cyvono.skyline.utils;

import android.support.v7.widget.RecyclerView;

/**
 * A list scroll listener. Only named as the type of a field in ProductsFragment, which pages
 * through InteractiveScrollView instead.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
}
