/*
 * Binds products from the list given to the constructor, which it holds by reference. Each row
 * shows the title, the price followed by " JD", and an image that Picasso loads from the products
 * upload path. The row and its add button share one click handler in the ViewHolder. That handler
 * checks the tapped view's tag to call onClickAdd or onClickItem with the adapter position. When
 * no listener is set, both kinds of tap are ignored.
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
import com.cyvono.skyline.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists a category's products and tells an add-to-cart tap apart from a tap on the rest of the
 * row.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder>
{
  /**
   * Marks the add button. Any view whose tag is not equal to "ADD", including one with a null tag,
   * counts as a tap on the rest of the row.
   */
  private static final String ADD_TAG = "ADD";
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<Product> products;
  /**
   * Null until setProductItemListener is called.
   */
  private ProductItemListener mProductItemListener;
  
  public ProductsAdapter(Context context, ArrayList<Product> products)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.products = products;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_product_item, parent, false);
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
    // Loading into a recycled ImageView replaces any earlier Picasso request for that view.
    Picasso.get().load(imageLink).into(holder.imageView);
  }
  
  @Override
  public int getItemCount()
  {
    return products.size();
  }
  
  public void setProductItemListener(ProductItemListener productItemListener)
  {
    this.mProductItemListener = productItemListener;
  }
  
  /**
   * In both methods, caller is the view that was tapped: the add button for onClickAdd and the row
   * view for onClickItem.
   */
  public interface ProductItemListener
  {
    void onClickAdd(View caller, int position);
    void onClickItem(View caller, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    ImageView imageView;
    TextView titleText;
    TextView priceText;
    Button addButton;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.imageView = itemView.findViewById(R.id.product_item_image);
      this.titleText = itemView.findViewById(R.id.product_item_title);
      this.priceText = itemView.findViewById(R.id.product_item_price);
      this.addButton = itemView.findViewById(R.id.product_item_add_button);
      
      // The row and the add button share this listener; the tag marks the button.
      this.addButton.setTag(ADD_TAG);
      itemView.setOnClickListener(this);
      // The button handles its own taps, so a tap on it does not also reach the row's listener;
      // each tap calls exactly one of the two methods.
      this.addButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
      if (mProductItemListener == null)
      {
        return;
      }
      if (ADD_TAG.equals(view.getTag()))
      {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the data is changing; both
        // methods receive it unchecked.
        mProductItemListener.onClickAdd(view, getAdapterPosition());
      }
      else
      {
        mProductItemListener.onClickItem(view, getAdapterPosition());
      }
    }
  }
}
