/*
 * Exercises the account screens through Robolectric, mostly by building an activity, driving its
 * views, and checking the results. Results are checked in three places: what reached the mock HTTP
 * server, what landed in SharedMemory and preferences, and which activity was started. Tests that
 * hit the server call reply with the JSON answer before the action that sends the request. They
 * then read the RecordedRequest and wait for the screen to react. The last test calls
 * OrderStatusHelper directly, with no activity.
 */
package com.cyvono.skyline.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.welcome.WelcomeActivity;
import com.cyvono.skyline.helpers.OrderStatusHelper;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Update profile, language, orders, terms and about; order status rules. */
public class AccountTest extends AppTest {

    @Test
    public void profileNeedsANameThenUpdatesTheUser() throws Exception {
        // The form is prefilled from the stored user, so the name field starts as Sara; clearing
        // it must block the save.
        UpdateProfileActivity activity = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        FormEditText name = activity.findViewById(R.id.update_profile_name_input);
        assertEquals("Sara", name.getText().toString());
        name.setText("");
        activity.findViewById(R.id.update_profile_save_button).performClick();
        assertNotNull(name.getError());
        // Zero requests shows validation stopped the save before any network call.
        assertEquals(0, server.getRequestCount());

        // The user object in this reply is what the final assertion reads back as Sara B.
        reply("{status:1, user:{user_id:7, key:'k7', name:'Sara B', phone:'0790000000', email:'s@x.io', icon:'u.png'}}");
        name.setText("Sara B");
        activity.findViewById(R.id.update_profile_save_button).performClick();
        RecordedRequest update = request();

        assertEquals("/api/update-user-info", update.getPath());
        assertTrue(update.getHeader("Content-Type").startsWith("multipart/form-data"));
        // The (?s) flag lets . match across the CRLF breaks of the multipart body; the part named
        // name must carry Sara B after the blank line that ends its headers.
        assertTrue(update.getBody().readUtf8().matches("(?s).*name=\"name\".*\r\n\r\nSara B\r\n.*"));
        assertEquals("7", update.getHeader("user-id"));
        assertEquals("k7", update.getHeader("user-key"));
        // Waiting for the activity to finish lets the asynchronous reply be handled before the
        // stored user is read.
        await(activity::isFinishing);
        assertEquals("Sara B", ((User) SharedMemory.get("user")).getName());
    }

    @Test
    public void arabicIsSavedAndTheAppStartsAgain() throws Exception {
        // A non-null list is seeded so the null check below proves the language change clears it.
        SharedMemory.set("recent_products", new ArrayList<>());
        LangSelectActivity activity = Robolectric.buildActivity(LangSelectActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.lang_segmented_arabic_button)).setChecked(true);
        activity.findViewById(R.id.lang_select_continue_button).performClick();

        assertEquals("ar", SharedMemory.get("app_language"));
        // The choice is kept both in memory and in the UserInfo preferences file, opened with mode
        // 0 (private).
        assertEquals("ar", RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).getString("app_language", null));
        assertTrue(activity.isFinishing());
        assertNull("lists in the old language are dropped", SharedMemory.get("recent_products"));
        Intent restart = started();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the same Intent.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void ordersAreListedWithTheirStatus() throws Exception {
        reply("{status:1, orders:[{order_id:5, status:2, total_price:16, date:'2024-01-02', tnx_id:'t5'},"
                + " {order_id:6, status:3, total_price:8, date:'2024-01-03', tnx_id:'t6'}]}");
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecordedRequest orders = request();

        assertEquals("GET", orders.getMethod());
        // The first page of history is asked for with index=0.
        assertEquals("/api/orders-history?index=0", orders.getPath());
        assertEquals("7", orders.getHeader("user-id"));
        assertEquals("k7", orders.getHeader("user-key"));
        RecyclerView list = activity.findViewById(R.id.orders_recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Rows are only bound after measure and layout; before that
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // Status 2 shows as Out For Delivery and 3 as Delivered, the same mapping checked in the
        // helper test.
        String[] texts = {"Out For Delivery", "Delivered"};
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.order_item_status)).getText().toString());
        }
    }

    @Test
    public void termsAndAboutShowText() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // trim() makes whitespace-only text count as empty.
        assertFalse(((TextView) terms.findViewById(R.id.terms_text)).getText().toString().trim().isEmpty());
        assertFalse(((TextView) about.findViewById(R.id.about_text)).getText().toString().trim().isEmpty());
    }

    @Test
    public void orderStatusMapsToTextColourAndBackground() {
        // Status 9 is outside 1 to 3 and expects Unknown, lightGray, and the plain lightGray
        // colour as background instead of a bordered drawable.
        int[] statuses = {1, 2, 3, 9};
        String[] texts = {"Processing", "Out For Delivery", "Delivered", "Unknown"};
        int[] colors = {R.color.orange, R.color.lightRed, R.color.lightBlue, R.color.lightGray};
        int[] backgrounds = {R.drawable.bg_orange_curved_5_border, R.drawable.bg_light_red_curved_5_border,
                R.drawable.bg_light_blue_curved_5_border, R.color.lightGray};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(texts[i], OrderStatusHelper.getStatusText(statuses[i]));
            assertEquals(colors[i], OrderStatusHelper.getStatusColor(statuses[i]));
            assertEquals(backgrounds[i], OrderStatusHelper.getStatusBackground(statuses[i]));
        }
    }
}
