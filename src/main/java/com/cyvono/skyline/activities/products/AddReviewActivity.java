/*
 * Screen where the user rates a product and writes a review with a name, title and message, then
 * submits it for the product id passed in the intent. The submit click reads the fields and shows
 * the progress overlay during the request. On a positive status it sets the refresh-reviews flag
 * in SharedMemory and shows a confirmation toast.
 */
package com.cyvono.skyline.activities.products;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.cyvono.skyline.R;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

public class AddReviewActivity extends AppCompatActivity {
    private static final String TAG = "AddReviewActivity";
    private int productId;

    private LinearLayout overlayProgress;
    private RatingBar ratingBar;
    private EditText nameInput;
    private EditText titleInput;
    private EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        // The product this review is sent for; the extras must carry an int under productId.
        productId = getIntent().getExtras().getInt("productId");

        overlayProgress = findViewById(R.id.overlay_progress);
        // The overlay starts hidden and is shown only while a send is in flight.
        overlayProgress.setVisibility(View.GONE);

        ratingBar = findViewById(R.id.add_review_rating_bar);
        nameInput = findViewById(R.id.add_review_name_input);
        titleInput = findViewById(R.id.add_review_title_input);
        messageInput = findViewById(R.id.add_review_message_input);

        Button submitButton = findViewById(R.id.add_review_submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleInput.getText().toString();
                String content = messageInput.getText().toString();
                String reviewer = nameInput.getText().toString();
                // getRating returns a float, which is widened to double for sendReview.
                double rating = ratingBar.getRating();

                    overlayProgress.setVisibility(View.VISIBLE);

                    WebServices.sendReview(productId, title, content, reviewer, rating, null, new WebServices.SendReviewListener() {
                        @Override
                        public void onResult(int status) {
                            // The overlay is hidden for every status, so a failed send just
                            // returns the form to the user without a message.
                            overlayProgress.setVisibility(View.GONE);

                            if(status > 0) {
                                SharedMemory.set("refresh-reviews", true);

                                Toast.makeText(getApplicationContext(), "Your review has sent successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            }
        });
    }
}
