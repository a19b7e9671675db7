/*
 * Binds settings rows from the list given to the constructor, which it holds by reference. Each
 * row shows item.title, and its switch is shown only when item.toggle is true. A tap on a row goes
 * to an optional ItemClickListener as the row's adapter position. The adapter sets no listener on
 * the switch and never sets whether it is checked.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.SettingItem;

import java.util.ArrayList;

/**
 * Lists settings rows, each with its title and, for toggle rows only, a switch; reports row taps
 * by position.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  private ArrayList<SettingItem> items;
  /**
   * Null until setClickListener is called; taps before then are ignored.
   */
  private ItemClickListener mClickListener;
  
  public SettingsAdapter(Context context, ArrayList<SettingItem> items)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.items = items;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_setting_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final SettingItem item = items.get(position);
    // The SettingItem fields are read directly, not through getters.
    holder.titleText.setText(item.title);
    // Set on every bind, since a recycled row may come from a row of the other kind.
    holder.toggleSwitch.setVisibility(item.toggle ? View.VISIBLE : View.GONE);
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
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
    TextView titleText;
    Switch toggleSwitch;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      
      this.titleText = itemView.findViewById(R.id.setting_item_title);
      this.toggleSwitch = itemView.findViewById(R.id.setting_item_switch);
      
      // Only the row gets a listener; the switch is clickable, so a tap on the switch itself is
      // handled by the switch and does not reach the row.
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
