/*
 * Binds offers from the list given to the constructor, which it holds by reference, so the caller
 * changes that list and then notifies the adapter. Each row shows the offer's title and an image
 * that Picasso loads from the offers upload path. Taps on a row go through the ViewHolder to an
 * optional ItemClickListener as the row's adapter position.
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
import com.cyvono.skyline.models.Offer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each offer's image and title and reports taps by position.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Offer> offers;
  /**
   * Null until setClickListener is called; taps before then are ignored.
   */
  private ItemClickListener mClickListener;
  
  public OffersAdapter(Context context, ArrayList<Offer> offers)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.offers = offers;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_offer_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Offer offer = offers.get(position);
    holder.titleText.setText(offer.getTitle());
    
    // The offer's image value is appended to the offers upload path to form the image URL.
    final String imageLink = "http://www.media-host.example/uploads/offers/" + offer.getImage();
    // Loading into a recycled ImageView replaces any earlier Picasso request for that view, so a
    // row does not keep a stale image.
    Picasso.get().load(imageLink).into(holder.imageView);
  }
  
  @Override
  public int getItemCount()
  {
    return offers.size();
  }
  
  public void setClickListener(ItemClickListener itemClickListener)
  {
    this.mClickListener = itemClickListener;
  }
  
  public interface ItemClickListener
  {
    void onItemClick(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    ImageView imageView;
    TextView titleText;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.imageView = itemView.findViewById(R.id.offer_item_image);
      this.titleText = itemView.findViewById(R.id.offer_item_title);
      
      // The whole row is the tap target.
      itemView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mClickListener != null)
      {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data is changing; it
        // is passed on unchecked.
        mClickListener.onItemClick(view, getAdapterPosition());
      }
    }
  }
}
