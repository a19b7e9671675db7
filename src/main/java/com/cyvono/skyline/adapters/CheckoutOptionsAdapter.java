/*
 * RecyclerView adapter that lists payment options, each row showing the option's name and a
 * drawable icon. A tap on a row sends the holder's adapter position to the one
 * CheckoutOptionsListener set with setCheckoutOptionsListener. The caller can turn that position
 * back into a PaymentOption with getItem. The option list is held by reference, not copied.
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
import com.cyvono.skyline.models.PaymentOption;

import java.util.ArrayList;

public class CheckoutOptionsAdapter extends RecyclerView.Adapter<CheckoutOptionsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<PaymentOption> paymentOptions;
  private CheckoutOptionsListener mCheckoutOptionsListener;
  
  public CheckoutOptionsAdapter(Context context, ArrayList<PaymentOption> paymentOptions)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.paymentOptions = paymentOptions;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_checkout_option, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final PaymentOption option = paymentOptions.get(position);
    holder.titleText.setText(option.name);
    // option.icon is passed to setImageResource, so it must be a drawable resource id rather than
    // a URL or file name.
    holder.iconView.setImageResource(option.icon);
  }
  
  @Override
  public int getItemCount()
  {
    return paymentOptions.size();
  }
  
  public PaymentOption getItem(int id)
  {
    // Returns the option at the given list index, and an index out of range throws
    // IndexOutOfBoundsException.
    return paymentOptions.get(id);
  }
  
  public void setCheckoutOptionsListener(CheckoutOptionsListener checkoutOptionsListener)
  {
    this.mCheckoutOptionsListener = checkoutOptionsListener;
  }
  
  public interface CheckoutOptionsListener
  {
    /**
     * The position comes from getAdapterPosition() and can be NO_POSITION (-1) while a layout
     * update is pending.
     */
    void onClickOption(View view, int position);
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    TextView titleText;
    ImageView iconView;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.titleText = itemView.findViewById(R.id.checkout_option_title);
      this.iconView = itemView.findViewById(R.id.checkout_option_icon);
      
      // Makes the whole row the click target, and the same holder handles its own click.
      itemView.setOnClickListener(this);
    }
  
    @Override
    public void onClick(View view)
    {
      if (mCheckoutOptionsListener != null)
      {
        mCheckoutOptionsListener.onClickOption(view, getAdapterPosition());
      }
    }
  }
}
