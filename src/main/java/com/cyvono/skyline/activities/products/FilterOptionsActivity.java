/*
 * Inflates activity_feature_options and, in onCreate, attaches to its options RecyclerView a
 * FilterOptionsAdapter built over a list of Value items.
 */
package com.cyvono.skyline.activities.products;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.FilterOptionsAdapter;
import com.cyvono.skyline.models.Feature;
import com.cyvono.skyline.models.Value;

import java.util.ArrayList;

public class FilterOptionsActivity extends AppCompatActivity {
    private FilterOptionsAdapter optionsAdapter;
    private RecyclerView optionsRecyclerView;
    private Feature feature;
    private ArrayList<Value> values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_options);

        optionsRecyclerView = findViewById(R.id.options_recycler_view);

        // The list handed to the adapter starts empty, and nothing in this activity adds to it
        // before or after the adapter is attached.
        ArrayList<Value> dataset = new ArrayList<Value>();

        optionsAdapter = new FilterOptionsAdapter(this, dataset);

        optionsRecyclerView.setAdapter(optionsAdapter);
    }
}
