/*
 * RecyclerView adapter that lists CompanyItem rows, each with a title and a local drawable icon. A
 * tap on a row goes to the one ItemClickListener set with setClickListener, which receives the
 * holder's adapter position. The caller can map that position back to an item with getItem. The
 * item list is held by reference, so the caller must notify the adapter after changing it.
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
import com.cyvono.skyline.models.CompanyItem;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<CompanyItem> items;
  private ItemClickListener mClickListener;
  
  public CompanyAdapter(Context context, ArrayList<CompanyItem> items)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.items = items;
  }
  
  @Override
  @NonNull
  public CompanyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_company_item, parent, false);
    return new CompanyAdapter.ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull CompanyAdapter.ViewHolder holder, int position)
  {
    final CompanyItem item = items.get(position);
    holder.textView.setText(item.getTitle());
    // getIcon() is used as a drawable resource id and is set directly, with no network image
    // loading.
    holder.iconView.setImageResource(item.getIcon());
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
  }
  
  public CompanyItem getItem(int id)
  {
    // Returns the item at the given list index, and an index out of range throws
    // IndexOutOfBoundsException.
    return items.get(id);
  }
  
  public void setClickListener(ItemClickListener itemClickListener)
  {
    this.mClickListener = itemClickListener;
  }
  
  public interface ItemClickListener
  {
    /**
     * The position can be NO_POSITION (-1) when the holder is not bound to a current adapter
     * position.
     */
    void onItemClick(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    TextView textView;
    ImageView iconView;
  
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.textView = itemView.findViewById(R.id.company_item_text);
      this.iconView = itemView.findViewById(R.id.company_item_icon);
      
      itemView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mClickListener != null)
      {
        mClickListener.onItemClick(view, getAdapterPosition());
      }
    }
  }
}
