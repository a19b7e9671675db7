/*
 * Drives the product screens under Robolectric: product details are seeded through SharedMemory,
 * and each click is checked against the shopping cart, the recorded HTTP request or the intent it
 * starts. Each started intent is then used to build the next activity, so the extras the screens
 * pass are what the test sees. Each test calls reply before the action that sends a request, reads
 * that request back with answered and form, and uses await wherever a result appears only after
 * the background reply reaches the main thread. The reviews tests follow the refresh-reviews flag
 * in SharedMemory from the review form to the list's resume.
 */
package com.cyvono.skyline.activities.products;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.components.StepperView;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Product details, description, reviews and writing a review; reviews kept per product and reloaded after a new one. */
public class ProductScreensTest extends AppTest {
    /**
     * Three shots of types 2, 5 and 6; the first test expects pages 0, 1 and 2 to show the image,
     * video and web view in that order. The keys are unquoted and the strings single-quoted, which
     * the lenient org.json parser accepts.
     */
    private static final String PRODUCT = "{product_id:42, category_id:3, title_ar:'ع', title_en:'Lamp',"
            + " content_ar:'ع', content_en:'Warm light', icon:'a.png', icon2:'', price:12.5, discount:0, featured:0,"
            + " shots:[{shot_id:1, type:2, file:'s.png'}, {shot_id:2, type:5, file:'v.mp4'}, {shot_id:3, type:6, file:'yt1'}]}";

    /**
     * One review carrying the given title; the title is spliced in unescaped, so it must not
     * contain a single quote.
     */
    private static String reviews(String title) {
        return "{status:1, reviews:[{review_id:1, product_id:42, title:'" + title
                + "', message:'m', display_name:'Ali', rating:4, date:'2020-01-01'}]}";
    }

    private static Intent withId(int id) {
        return new Intent().putExtra("productId", id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the adapter's item count, which includes rows not yet bound to a view.
     */
    private static int count(ReviewsActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.reviews_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void detailsShowShotsAddToCartAndFavoriteAndOpenDescriptionAndReviews() throws Exception {
        // Stored under "product-details-" plus the id the intent carries (42), so the activity
        // renders from memory and this part needs no reply.
        SharedMemory.set("product-details-42", new Product(new JSONObject(PRODUCT), "en"));
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, withId(42)).setup().get();

        ViewPager pager = activity.findViewById(R.id.shots_view);
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager keeps only one page on each side by default, so with page 0 current the third
        // page would not exist as a child; a limit of 2 builds all three.
        pager.setOffscreenPageLimit(2);
        int[] shown = {R.id.shot_image, R.id.shot_videoview, R.id.shot_webview};
        for (int i = 0; i < 3; i++) {
            for (int id : shown) {
                // For page i, only the view listed at shown[i] is visible and the other two are
                // gone.
                assertEquals(id == shown[i] ? View.VISIBLE : View.GONE, pager.getChildAt(i).findViewById(id).getVisibility());
            }
        }
        assertEquals("Lamp", text(activity.findViewById(R.id.product_details_title)));
        assertEquals("12.5", text(activity.findViewById(R.id.product_details_price)));

        // The stepper starts at 1 (see the stepper test), so one plus click gives the quantity 2
        // checked below.
        activity.findViewById(R.id.stepper_view_plus).performClick();
        activity.findViewById(R.id.product_details_add_button).performClick();
        // Index 0 is the line just added, so this relies on the cart being empty when the test
        // starts.
        CartItem line = ShoppingCart.getCartItems().get(0);
        assertEquals(42, line.getProductId());
        assertEquals(2, line.getQuantity());
        assertEquals("a.png", line.getIcon());

        // Set up before the click so the favorite request gets this answer.
        reply("{status:1}");
        activity.findViewById(R.id.actionbar_favorite).performClick();
        RecordedRequest favorite = answered();
        assertEquals("/api/favorite-add", favorite.getPath());
        assertEquals("k7", favorite.getHeader("user-key"));
        assertEquals("42", form(favorite).get("product_id"));
        // The toast appears only after the background reply is handled on the main thread, hence
        // the wait.
        await(() -> "Product has added successfully to your favorite".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.product_details_tablecell1).performClick();
        // The description screen is built from the very intent the details screen started, so it
        // must find the product through what that intent carries.
        Intent desc = started();
        assertEquals(ProductDescActivity.class.getName(), desc.getComponent().getClassName());
        ProductDescActivity descActivity = Robolectric.buildActivity(ProductDescActivity.class, desc).setup().get();
        assertEquals("Warm light", text(descActivity.findViewById(R.id.product_desc_desc)));

        activity.findViewById(R.id.product_details_tablecell2).performClick();
        Intent reviews = started();
        assertEquals(ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(42, reviews.getIntExtra("productId", 0));
    }

    @Test
    public void detailsOpenWithoutAStoredProduct() throws Exception {
        // Nothing is stored under id 5, so the screen falls back to an empty pager, an empty title
        // and a price of 0.0.
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, withId(5)).setup().get();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.shots_view)).getAdapter().getCount());
        assertEquals("", text(activity.findViewById(R.id.product_details_title)));
        assertEquals("0.0", text(activity.findViewById(R.id.product_details_price)));
    }

    @Test
    public void reviewsListThenWrittenReviewGoesToTheProductAndReloadsTheList() throws Exception {
        reply(reviews("Good"));
        // The controller is kept so that the test can pause and resume the same activity later.
        ActivityController<ReviewsActivity> controller = Robolectric.buildActivity(ReviewsActivity.class, withId(42)).setup();
        ReviewsActivity activity = controller.get();
        RecordedRequest load = answered();
        Map<String, String> fields = form(load);
        assertEquals("/api/reviews", load.getPath());
        assertEquals("7", load.getHeader("user-id"));
        assertEquals("42", fields.get("product_id"));
        // The first load asks for index 0.
        assertEquals("0", fields.get("index"));
        RecyclerView list = activity.findViewById(R.id.reviews_recycler_view);
        // Row 0 is bound only after the asynchronous reply fills the adapter.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Good", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.review_item_title)));

        activity.findViewById(R.id.reviews_add_review).performClick();
        Intent add = started();
        assertEquals(AddReviewActivity.class.getName(), add.getComponent().getClassName());
        AddReviewActivity form = Robolectric.buildActivity(AddReviewActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.add_review_title_input)).setText("Nice");
        ((EditText) form.findViewById(R.id.add_review_message_input)).setText("Bright");
        ((EditText) form.findViewById(R.id.add_review_name_input)).setText("Sara");
        ((RatingBar) form.findViewById(R.id.add_review_rating_bar)).setRating(4);
        reply("{status:1}");
        form.findViewById(R.id.add_review_submit_button).performClick();
        RecordedRequest send = answered();
        fields = form(send);
        assertEquals("/api/send-review", send.getPath());
        assertEquals("42", fields.get("product_id"));
        assertEquals("Nice", fields.get("title"));
        assertEquals("Bright", fields.get("message"));
        assertEquals("Sara", fields.get("display_name"));
        // The rating bar's float 4 is sent as "4.0".
        assertEquals("4.0", fields.get("rating"));
        // Sending the review sets this flag; the list activity reads it on resume.
        await(() -> Boolean.TRUE.equals(SharedMemory.get("refresh-reviews")));

        reply("{status:1, reviews:[{review_id:1, product_id:42, title:'Good', message:'m', display_name:'Ali', rating:4,"
                + " date:'d'}, {review_id:2, product_id:42, title:'Nice', message:'Bright', display_name:'Sara', rating:4, date:'d'}]}");
        // With the flag set, pausing and resuming makes the list send a new request for product 42
        // and get the two-review reply above.
        controller.pause().resume();
        assertEquals("42", form(answered()).get("product_id"));
        await(() -> count(activity) == 2);
        // The reload clears the flag, so a later resume does not fetch again.
        assertEquals(false, SharedMemory.get("refresh-reviews"));
    }

    @Test
    public void reviewsAreKeptPerProduct() throws Exception {
        // The review loaded for product 42 must not show up on product 43's screen.
        reply(reviews("Lamp review"));
        Robolectric.buildActivity(ReviewsActivity.class, withId(42)).setup();
        answered();

        reply("{status:1, reviews:[]}");
        ReviewsActivity other = Robolectric.buildActivity(ReviewsActivity.class, withId(43)).setup().get();
        assertEquals("43", form(answered()).get("product_id"));
        // Product 43 gets an empty reply, and its list stays empty instead of showing product 42's
        // review.
        assertEquals(0, count(other));
    }

    @Test
    public void stepperStaysWithinItsBounds() throws Exception {
        // Inflating the cart item layout gives a StepperView without starting an activity.
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.layout_cart_item, null);
        StepperView stepper = item.findViewById(R.id.cart_item_quantity);
        View minus = stepper.findViewById(R.id.stepper_view_minus);
        View plus = stepper.findViewById(R.id.stepper_view_plus);

        // From the start value 1, minus has no effect, so 1 is the lower bound.
        minus.performClick();
        assertEquals(1, stepper.getValue());
        plus.performClick();
        assertEquals(2, stepper.getValue());
        // Uncapped, 100 clicks from 2 would reach 102; the value stops at 99.
        for (int i = 0; i < 100; i++) {
            plus.performClick();
        }
        assertEquals(99, stepper.getValue());
        assertEquals("99", text(stepper.findViewById(R.id.stepper_view_value)));
        // Minus still works from the cap: 99 goes to 98.
        minus.performClick();
        assertEquals(98, stepper.getValue());
    }
}
