/*
 * ArrayAdapter for an AdapterView of Category entries, each shown as a title and an icon that
 * Picasso loads from the categories upload path. getView reuses the recycled view when one is
 * supplied and inflates the category item layout only when it is null. It then rebinds both fields
 * on every call. The count and the items come from the same list object that was passed to the
 * superclass.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoriesAdapter extends ArrayAdapter
{
  // context of the adapter
  private Context context;
  
  // Active categories
  private ArrayList<Category> categories;
  
  public CategoriesAdapter(Context context, ArrayList<Category> items)
  {
    super(context, R.layout.layout_category_item, items);
    this.context = context;
    this.categories = items;
  }
  
  @Override
  public int getCount()
  {
    // Reads the size from the field list. That is the same list given to super, so the two always
    // agree.
    return categories.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return categories.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The id is just the position, so an item's id changes whenever the list order changes.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final Category category = categories.get(position);
    
    View view = convertView;
    
    // Inflate a new view when none is recycled
    if (view == null)
    {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      view = inflater.inflate(R.layout.layout_category_item, parent, false);
    }
    
    ImageView iconView = view.findViewById(R.id.imageView);
    
    // Building item
    ((TextView) view.findViewById(R.id.titleTextView)).setText(category.getTitle());
    
    // Builds the icon URL from the fixed categories upload path plus the category's icon file
    // name.
    final String imageLink = "http://www.store-host.example/uploads/categories/" + category.getIcon();
    Picasso.get().load(imageLink).into(iconView);
    
    return view;
  }
  
  private static class ViewHolder
  {
    ImageView iconView;
    TextView titleView;
    TextView descView;
  }
}
