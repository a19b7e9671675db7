/*
 * Binds orders from the list given to the constructor, which it holds by reference; OrdersActivity
 * adds to that same list and then calls notifyDataSetChanged. Each row shows the number, date and
 * total. The status is turned into a label, a text colour and a background through
 * OrderStatusHelper. Rows have no click handling.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.helpers.OrderStatusHelper;
import com.cyvono.skyline.models.Order;

import java.util.ArrayList;

/**
 * Lists the user's orders in read-only rows: number, date, total and a status label coloured by
 * OrderStatusHelper.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  /**
   * Held by reference, not copied: changes to the caller's list show up after a notify call.
   */
  private ArrayList<Order> orders;
  
  public OrdersAdapter(Context context, ArrayList<Order> orders)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.orders = orders;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_order_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Order order = orders.get(position);
    // Read once and passed to all three helper calls, so the label, colour and background describe
    // the same status.
    final int status = order.getStatus();
    
    // The order id's string form follows "Order #", e.g. id 57 shows as "Order #57".
    holder.idText.setText("Order #" + order.getOrderId());
    holder.dateText.setText(order.getDate());
    // The total's string form sits between "Total : " and " JOD".
    holder.totalText.setText("Total : " + order.getTotal() + " JOD");
    
    holder.statusText.setText(OrderStatusHelper.getStatusText(status));
    // The helper returns resource ids: a colour to resolve, and a drawable (or, for an unknown
    // status, a colour) that setBackgroundResource accepts either way.
    holder.statusText.setTextColor(ContextCompat.getColor(context, OrderStatusHelper.getStatusColor(status)));
    holder.statusText.setBackgroundResource(OrderStatusHelper.getStatusBackground(status));
  }
  
  @Override
  public int getItemCount()
  {
    return orders.size();
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    TextView idText;
    TextView dateText;
    TextView totalText;
    TextView statusText;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      this.idText = itemView.findViewById(R.id.order_item_id);
      this.dateText = itemView.findViewById(R.id.order_item_date);
      this.totalText = itemView.findViewById(R.id.order_item_total);
      this.statusText = itemView.findViewById(R.id.order_item_status);
    }
  }
}
