/*
 * Display-only RecyclerView adapter for the checkout summary. Each CartItem row shows a title
 * numbered from 1 and a "quantity X discounted unit price" line. It registers no listeners, and
 * the caller only supplies the list, which is held by reference.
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
import com.cyvono.skyline.models.CartItem;

import java.util.ArrayList;

public class CheckoutItemsAdapter extends RecyclerView.Adapter<CheckoutItemsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<CartItem> cartItems;
  
  public CheckoutItemsAdapter(Context context, ArrayList<CartItem> cartItems)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.cartItems = cartItems;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_checkout_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final CartItem item = cartItems.get(position);
    final int quantity = item.getQuantity();
    double price = item.getPrice();
    // The discount is a fraction of the price. For example, a price of 10.0 with a discount of 0.1
    // and a quantity of 3 gives the line "3 X 9.0". The quantity is shown as a count and is not
    // multiplied into a total.
    double discountedPrice = price - (item.getDiscount() * price);
    
    final String quantityPriceString = quantity + " X " + discountedPrice;
    // Adds 1 to the zero-based position, so the first row reads "1. " followed by the title.
    holder.titleText.setText((position + 1) + ". " + item.getTitle());
    holder.quantityPriceText.setText(quantityPriceString);
  }
  
  @Override
  public int getItemCount()
  {
    return cartItems.size();
  }
  
  public CartItem getItem(int id)
  {
    return cartItems.get(id);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    TextView titleText;
    TextView quantityPriceText;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      this.titleText = itemView.findViewById(R.id.checkout_item_title);
      this.quantityPriceText = itemView.findViewById(R.id.checkout_item_quantity_price);
    }
  }
}
