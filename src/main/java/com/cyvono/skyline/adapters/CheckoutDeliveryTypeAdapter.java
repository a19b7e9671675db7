/*
 * RecyclerView adapter that lists delivery types as plain string labels, each row showing the
 * label text and an arrow image. A tap on any part of a row goes to the one ItemClickListener,
 * which receives the holder's adapter position. The caller can turn that position back into a
 * label with getItem. The adapter keeps the caller's list by reference, so the caller must notify
 * the adapter after editing it.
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

import java.util.ArrayList;

public class CheckoutDeliveryTypeAdapter extends RecyclerView.Adapter<CheckoutDeliveryTypeAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<String> items;
  private ItemClickListener mClickListener;
  
  public CheckoutDeliveryTypeAdapter(Context context, ArrayList<String> items)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.items = items;
  }
  
  @Override
  @NonNull
  public CheckoutDeliveryTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_delivery_type_item, parent, false);
    return new CheckoutDeliveryTypeAdapter.ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull CheckoutDeliveryTypeAdapter.ViewHolder holder, int position)
  {
    final String item = items.get(position);
    holder.textView.setText(item);
    
    // Sets the arrow visible on every bind, so a recycled row always shows it whatever state it
    // had before.
    holder.arrowImage.setVisibility(View.VISIBLE);
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
  }
  
  public String getItem(int id)
  {
    // Returns the label at the given list index, and an index out of range throws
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
     * The position comes from getAdapterPosition() and can be NO_POSITION (-1) during a pending
     * layout.
     */
    void onItemClick(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    TextView textView;
    ImageView arrowImage;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      this.textView = itemView.findViewById(R.id.item_text);
      this.arrowImage = itemView.findViewById(R.id.item_arrow);
      
      // Registers the whole row as the click target, so there is no need to tag or tell apart
      // child views.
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
