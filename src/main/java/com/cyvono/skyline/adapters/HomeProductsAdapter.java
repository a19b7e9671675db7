/*
 * Binds products from the list given to the constructor, which it holds by reference, so the
 * caller changes that list and then notifies the adapter. Each card shows the title, the price
 * followed by " JD", and an image that Picasso loads from the products upload path. Taps on a card
 * go through the ViewHolder to an optional ItemClickListener as the card's adapter position.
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
import com.cyvono.skyline.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows products as small cards with image, title and price for the home screen rows, and reports
 * taps by position.
 */
public class HomeProductsAdapter extends RecyclerView.Adapter<HomeProductsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Product> products;
  /**
   * Null until setClickListener is called; taps before then are ignored.
   */
  private ItemClickListener mClickListener;
  
  public HomeProductsAdapter(Context context, ArrayList<Product> products)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.products = products;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_home_product_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Product product = products.get(position);
    
    holder.titleText.setText(product.getTitle());
    // The price's string form is followed by " JD", e.g. a price of 12.5 shows as "12.5 JD".
    holder.priceText.setText(product.getPrice() + " JD");
    
    // The product's icon value is appended to the products upload path to form the image URL.
    final String imageLink = "http://www.store-host.example/uploads/products/" + product.getIcon();
    // Picasso loads asynchronously; loading into a recycled ImageView replaces any earlier request
    // for that view, so a card does not show a stale image.
    Picasso.get().load(imageLink).into(holder.imageView);
  }
  
  @Override
  public int getItemCount()
  {
    return products.size();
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
    TextView priceText;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.imageView = itemView.findViewById(R.id.home_product_image);
      this.titleText = itemView.findViewById(R.id.home_product_title);
      this.priceText = itemView.findViewById(R.id.home_product_price);
      
      // The whole card is the tap target.
      itemView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mClickListener != null)
      {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data is changing, and
        // the listener receives it as is.
        mClickListener.onItemClick(view, getAdapterPosition());
      }
    }
  }
}
