/*
 * Binds reviews from the list given to the constructor, which it holds by reference, so the caller
 * changes that list and then notifies the adapter. Each row shows the title, message, reviewer
 * name, a star rating and the date, copied straight from the Review. Rows have no click handling
 * and no images to load.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Review;

import java.util.ArrayList;

/**
 * Lists a product's reviews in read-only rows: title, message, reviewer, stars and date.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder>
{
  private LayoutInflater mInflater;
  private Context context;
  /**
   * Not copied: the adapter reads the caller's list, and its size sets the row count.
   */
  private ArrayList<Review> reviews;
  
  public ReviewsAdapter(Context context, ArrayList<Review> reviews)
  {
    this.mInflater = LayoutInflater.from(context);
    this.context = context;
    this.reviews = reviews;
  }
  
  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    View view = mInflater.inflate(R.layout.layout_review_item, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position)
  {
    final Review review = reviews.get(position);
    
    holder.titleText.setText(review.getTitle());
    holder.messageText.setText(review.getMessage());
    holder.nameText.setText(review.getDisplayName());
    // RatingBar takes a float, so the review's rating is cast, e.g. 4 becomes 4.0f.
    holder.ratingBar.setRating((float) review.getRating());
    holder.dateText.setText(review.getDate());
  }
  
  @Override
  public int getItemCount()
  {
    return reviews.size();
  }
  
  public class ViewHolder extends RecyclerView.ViewHolder
  {
    TextView titleText;
    TextView messageText;
    TextView nameText;
    RatingBar ratingBar;
    TextView dateText;
    
    ViewHolder(View itemView)
    {
      super(itemView);
      this.titleText = itemView.findViewById(R.id.review_item_title);
      this.messageText = itemView.findViewById(R.id.review_item_message);
      this.nameText = itemView.findViewById(R.id.review_item_name);
      this.ratingBar = itemView.findViewById(R.id.review_item_rating);
      this.dateText = itemView.findViewById(R.id.review_item_date);
    }
  }
}
