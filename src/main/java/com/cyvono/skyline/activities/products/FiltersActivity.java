/*
 * Inflates activity_filters and, in onCreate, attaches to its filters RecyclerView a
 * FiltersAdapter built over a list of Feature items.
 */
package com.cyvono.skyline.activities.products;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.FiltersAdapter;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Feature;

import java.util.ArrayList;

public class FiltersActivity extends AppCompatActivity {
    private RecyclerView featuresRecyclerView;
    private FiltersAdapter filtersAdapter;
    private ArrayList<Feature> features;
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        featuresRecyclerView = findViewById(R.id.filters_recycler_view);

        // The dataset starts empty, and this activity adds nothing to it before or after handing
        // it to the adapter.
        ArrayList<Feature> dataset = new ArrayList<Feature>();

        filtersAdapter = new FiltersAdapter(this, dataset);

        featuresRecyclerView.setAdapter(filtersAdapter);
    }
}
