/*
 * RecyclerView adapter for cart rows. Each row shows a title, two prices, a quantity stepper and a
 * remove button, and Picasso loads the product icon. Every ViewHolder sends stepper changes and
 * remove clicks to the one CartListener set with setCartListener. Each call carries the holder's
 * current adapter position, so the caller can index the same list. The adapter keeps a reference
 * to the caller's list rather than copying it, so the caller must notify the adapter after any
 * change.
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
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.components.StepperView;
import com.cyvono.skyline.models.CartItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.ViewHolder>
{
  /**
   * The remove button carries this constant as its tag, and onClick compares the clicked view's
   * tag against the same constant object.
   */
  private static final String REMOVE_TAG = "REMOVE";
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<CartItem> cartItems;
  private CartListener mCartListener;
  
  public CartItemsAdapter(Context context, ArrayList<CartItem> items)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.cartItems = items;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_cart_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final CartItem item = cartItems.get(position);
    holder.titleText.setText(item.getTitle());
    
    double price = item.getPrice();
    // The discount is a fraction of the price. For example, a price of 20.0 with a discount of
    // 0.25 gives 20.0 - 5.0 = 15.0, which Java double formatting shows as "15.0 JD".
    double discountedPrice = price - (item.getDiscount() * price);
    
    holder.priceText.setText(price + " JD");
    holder.oldPriceText.setText(discountedPrice + " JD");
    holder.quantityStepper.setValue(item.getQuantity());
    
    // Appends the item's icon file name to the fixed products upload path. Picasso loads the image
    // asynchronously into the recycled view.
    final String imageLink = "http://www.store-host.example/uploads/products/" + item.getIcon();
    Picasso.get().load(imageLink).into(holder.iconView);
  }
  
  @Override
  public int getItemCount()
  {
    return cartItems.size();
  }
  
  /**
   * The id is a list index, and a value out of range throws IndexOutOfBoundsException.
   */
  public CartItem getItem(int id)
  {
    return cartItems.get(id);
  }
  
  public void setCartListener(CartListener cartListener)
  {
    this.mCartListener = cartListener;
  }
  
  public interface CartListener
  {
    /**
     * Both callbacks receive getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1)
     * while a layout update is pending, so implementations should check it before indexing.
     */
    void onUpdateQuantity(View view, int position, int quantity);
    void onRemoveItem(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    ImageView iconView;
    TextView titleText;
    TextView oldPriceText;
    TextView priceText;
    StepperView quantityStepper;
    Button removeButton;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      this.iconView = itemView.findViewById(R.id.cart_item_icon);
      this.titleText = itemView.findViewById(R.id.cart_item_title);
      this.oldPriceText = itemView.findViewById(R.id.cart_item_old_price);
      this.priceText = itemView.findViewById(R.id.cart_item_price);
      this.quantityStepper = itemView.findViewById(R.id.cart_item_quantity);
      this.removeButton = itemView.findViewById(R.id.cart_item_remove);
  
      this.removeButton.setTag(REMOVE_TAG);
      
      // The listener is attached once per holder, not on each bind. It therefore reads the
      // position when the event fires, not the position at bind time.
      this.quantityStepper.setValueListener(new StepperView.ValueListener()
      {
        @Override
        public void onChange(int value)
        {
          // Update quantity in cart
          if (mCartListener != null)
          {
            // Passes the stepper itself as the source view, together with the new quantity.
            mCartListener.onUpdateQuantity(quantityStepper, getAdapterPosition(), value);
          }
        }
      });
      
      // Remove button listener
      this.removeButton.setOnClickListener(this);
    }
  
    @Override
    public void onClick(View view)
    {
      if (view.getTag() == REMOVE_TAG)
      {
        if (mCartListener != null)
        {
          mCartListener.onRemoveItem(view, getAdapterPosition());
        }
      }
    }
  }
}
