/*
 * Display-only RecyclerView adapter that lists the Value entries of a filter feature. Each row
 * shows the value's text, and the row layout also holds a checkmark view. No click handling is
 * registered here. The list is held by reference, and getItem maps a position back to its Value.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Value;

import java.util.ArrayList;

public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Value> values;
  
  public FilterOptionsAdapter(Context context, ArrayList<Value> values)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.values = values;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_feature_option_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Value value = values.get(position);
  
    // Adding the text to "" turns any type into a string, and a null becomes "null" instead of
    // throwing.
    holder.textView.setText("" + value.getText());
  }
  
  @Override
  public int getItemCount()
  {
    return values.size();
  }
  
  public Value getItem(int id)
  {
    // Returns the value at the given list index, and an index out of range throws
    // IndexOutOfBoundsException.
    return values.get(id);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    TextView textView;
    ImageView checkmarkView;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.textView = itemView.findViewById(R.id.feature_option_item_text);
      this.checkmarkView = itemView.findViewById(R.id.feature_option_item_checkmark);
    }
  }
}
