/*
 * RecyclerView adapter for the favorite products list, each row showing an image, a title, a price
 * and a remove button. One ItemClickListener receives two kinds of event: onRemoveButtonClick for
 * the button and onItemClick for the rest of the row. Each ViewHolder is the click listener for
 * both its row and its button, and it tells them apart by the tag that onBindViewHolder puts on
 * the button. The product list is held by reference.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavoriteProductsAdapter extends RecyclerView.Adapter<FavoriteProductsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Product> products;
  private ItemClickListener mClickListener;
  
  public FavoriteProductsAdapter(Context context, ArrayList<Product> products)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.products = products;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_favorite_product_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Product product = products.get(position);
    
    double price = product.getPrice();
    double discount = product.getDiscount();
  
    holder.titleText.setText(product.getTitle());
    // Adding the price to "" turns the double into text, so 12.5 shows as "12.5".
    holder.priceTextView.setText("" + price);
    // The tag is the same string literal that onClick compares against. Java interns equal
    // literals, so the reference comparison there matches this tag.
    holder.removeButton.setTag("RemoveButton");
    
    final String productImageLink = "http://www.store-host.example/uploads/products/" + product.getIcon();
  
    // fit() waits until the view has a measured size, and centerInside() scales the image to fit
    // inside the view without cropping.
    Picasso.get().load(productImageLink).fit().centerInside().into(holder.imageView);
  }
  
  @Override
  public int getItemCount()
  {
    return products.size();
  }
  
  public Product getItem(int id)
  {
    return products.get(id);
  }
  
  public void setClickListener(ItemClickListener itemClickListener)
  {
    this.mClickListener = itemClickListener;
  }
  
  /**
   * Both callbacks get getAdapterPosition(), which can be NO_POSITION (-1) during a pending
   * layout.
   */
  public interface ItemClickListener
  {
    void onRemoveButtonClick(View view, int position);
    void onItemClick(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    ImageView imageView;
    TextView titleText;
    TextView priceTextView;
    Button removeButton;
    RatingBar ratingBar;
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.imageView = itemView.findViewById(R.id.fav_product_image);
      this.titleText = itemView.findViewById(R.id.fav_product_title);
      this.priceTextView = itemView.findViewById(R.id.fav_product_price);
      this.removeButton = itemView.findViewById(R.id.fav_product_remove_button);
      
      // The row and its button share this handler. A tap on the button is consumed by the button,
      // so onClick runs once with the button as the view.
      itemView.setOnClickListener(this);
      this.removeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
      if(view.getTag() == "RemoveButton")
      {
        if (mClickListener != null)
        {
          mClickListener.onRemoveButtonClick(view, getAdapterPosition());
        }
      }
      else
      {
        // Any view without the remove tag, in practice the row itself, counts as a tap that opens
        // the item.
        if (mClickListener != null)
        {
          mClickListener.onItemClick(view, getAdapterPosition());
        }
      }
    }
  }
}
