/*
 * Lists the reviews of the product whose id arrives in the "productId" extra, showing a cached
 * list when it is non-empty and fetching the first page otherwise. The add button opens
 * AddReviewActivity for the same product. On each resume, a refresh flag in SharedMemory decides
 * whether the list is emptied and fetched again. The list held in reviewsList is the one the
 * adapter displays, so fetches fill it in place.
 */
package com.cyvono.skyline.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.cunoraz.gifview.library.GifView;
import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.ReviewsAdapter;
import com.cyvono.skyline.models.Review;
import com.cyvono.skyline.networking.GlobalKeys;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

/**
 * Reviews for one product, cached under "reviews-" plus the product id; the list reloads when
 * the screen comes back after a review was sent.
 */
public class ReviewsActivity extends AppCompatActivity {

    private int productId;
    private RecyclerView reviewsRecyclerView;
    private ArrayList<Review> reviewsList;
    private GifView progressBar;
    private ReviewsAdapter reviewsAdapter;
    private Button addReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        // The intent must carry extras with "productId", or getExtras() returns null here.
        productId = getIntent().getExtras().getInt("productId");
        progressBar = findViewById(R.id.reviews_progress_bar);
        progressBar.setVisibility(View.GONE);
        // The key is the prefix followed by the id, so each product has its own cached list.
        reviewsList = (ArrayList<Review>) SharedMemory.get(GlobalKeys.kReviewsPrefix + productId);
        if(reviewsList == null)
            reviewsList = new ArrayList<Review>();
        reviewsRecyclerView = findViewById(R.id.reviews_recycler_view);
        addReview = findViewById(R.id.reviews_add_review);
        // The fetch starts before the adapter is created a few lines below.
        if(reviewsList.size() == 0) {
            loadReviews();
        }
        reviewsAdapter = new ReviewsAdapter(this, reviewsList);

        addReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewsActivity.this, AddReviewActivity.class);
                intent.putExtra("productId", productId);
                startActivity(intent);
            }
        });
        reviewsRecyclerView.setAdapter(reviewsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddReviewActivity sets the flag once a review was sent.
        if (Boolean.TRUE.equals(SharedMemory.get(GlobalKeys.kRefreshReviews))) {
            // The flag is reset first so later resumes do not reload again. The list is cleared so
            // the fresh first page replaces the old entries instead of being appended to them.
            SharedMemory.set(GlobalKeys.kRefreshReviews, false);
            reviewsList.clear();
            loadReviews();
        }
    }

    private void loadReviews() {
        progressBar.setVisibility(View.VISIBLE);
        // The offset is always 0, so only the first page of reviews is ever requested.
        WebServices.loadReviews(productId, 0, null, new WebServices.ReviewsListener() {
            @Override
            public void onResult(int status, ArrayList<Review> reviews) {
                progressBar.setVisibility(View.GONE);
                if(status > 0) {
                    reviewsList.addAll(reviews);
                    SharedMemory.set(GlobalKeys.kReviewsPrefix + productId, reviews);
                    // This refers to the adapter assigned in onCreate. That works only because the
                    // callback arrives after onCreate finishes; a synchronous callback would
                    // throw on null.
                    reviewsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
