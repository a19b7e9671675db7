/*
 * Display-only RecyclerView adapter that lists filter features. Each row shows the feature's title
 * next to its option name. No listeners are attached, so any interaction has to be handled by
 * whatever owns the RecyclerView. The caller's list is held by reference.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Feature;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Feature> features;
  
  public FiltersAdapter(Context context, ArrayList<Feature> features)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.features = features;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_feature_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Feature feature = features.get(position);
  
    // Adding the title and option name to "" turns each into text, so a null field shows as "null"
    // rather than throwing.
    holder.featureTextView.setText("" + feature.getTitle());
    holder.valueTextView.setText("" + feature.getOptionName());
  }
  
  @Override
  public int getItemCount()
  {
    return features.size();
  }
  
  public Feature getItem(int id)
  {
    // Returns the feature at the given list index, and an index out of range throws
    // IndexOutOfBoundsException.
    return features.get(id);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    TextView featureTextView;
    TextView valueTextView;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.featureTextView = itemView.findViewById(R.id.feature_item_title);
      this.valueTextView = itemView.findViewById(R.id.feature_item_value);
    }
  }
}
