/*
 * Follows a new or returning user from launch to the tabs. WelcomeActivity chooses between
 * language setup and login depending on whether UserInfo holds a session. SetupLangActivity saves
 * the language, and SetupProfileActivity validates the form and registers, using a multipart
 * upload when a photo has been picked. ConfirmPhoneActivity then checks the code. Each step is
 * driven by clicks on real views, its request is read back from the mock server, and the next
 * screen is taken from the intent the activity started. prefs() opens the same UserInfo file that
 * the app reads and writes.
 */
package com.cyvono.skyline.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;

import com.andreabaccega.widget.FormEditText;
import com.cyvono.skyline.AppTest;
import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.setup.ConfirmPhoneActivity;
import com.cyvono.skyline.activities.setup.SetupLangActivity;
import com.cyvono.skyline.activities.setup.SetupProfileActivity;
import com.cyvono.skyline.activities.welcome.WelcomeActivity;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launch, language, profile registration and phone confirmation. */
public class SetupFlowTest extends AppTest {
    /**
     * These are the home lists that a login reply also carries. The single banner lets the test
     * confirm that the lists end up in SharedMemory.
     */
    private static final String LISTS = "banners:[{banner_id:1, category_id:0, title_ar:'ع', title_en:'Sale', image:'b.png'}],"
            + " categories:[], recent_products:[], featured_products:[], sale_products:[]";

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void launchWithoutSessionOpensLanguageSetup() throws Exception {
        // No user_id is stored, so no request may be made. The welcome screen hands over to
        // language setup and finishes itself.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(SetupLangActivity.class, startedClass());
        assertTrue(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void launchWithSessionLogsInAndOpensTabs() throws Exception {
        // A stored id and key count as a session. The old key is sent as a header, and the key k7
        // from the reply replaces it.
        prefs().edit().putString("user_id", "7").putString("key", "old").commit();
        reply("{status:1, user:" + USER + ", " + LISTS + "}");

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        RecordedRequest login = answered();

        assertEquals("/api/login", login.getPath());
        assertEquals("7", login.getHeader("user-id"));
        assertEquals("old", login.getHeader("user-key"));
        assertEquals(MainTabsActivity.class, startedClass());
        assertEquals("k7", prefs().getString("key", null));
        // The lists carried by the login reply are stored in SharedMemory for the tabs screen.
        assertEquals("Sale", ((ArrayList<Banner>) SharedMemory.get("banners")).get(0).getTitle());
    }

    @Test
    public void languageChoiceIsSavedThenProfileStepOpens() throws Exception {
        SetupLangActivity activity = Robolectric.buildActivity(SetupLangActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.lang_segmented_arabic_button)).setChecked(true);
        // The language is stored in two places, SharedMemory and the preferences, both under
        // app_language.
        activity.findViewById(R.id.setup_lang_continue_button).performClick();

        assertEquals("ar", SharedMemory.get("app_language"));
        assertEquals("ar", prefs().getString("app_language", null));
        assertEquals(SetupProfileActivity.class, startedClass());
    }

    @Test
    public void registrationNeedsANameThenConfirmsThePhone() throws Exception {
        SetupProfileActivity activity = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();
        FormEditText name = activity.findViewById(R.id.setup_profile_name_input);
        // Submitting with an empty name must set an error on the field and send nothing to the
        // server.
        activity.findViewById(R.id.setup_profile_submit_button).performClick();
        assertNotNull(name.getError());
        assertEquals(0, server.getRequestCount());

        // need_confirm true leads to ConfirmPhoneActivity, with the phone number as an extra,
        // instead of to the tabs.
        reply("{status:1, user:" + USER + ", need_confirm:true}");
        name.setText("Sara");
        ((FormEditText) activity.findViewById(R.id.setup_profile_phone_input)).setText("0790000000");
        activity.findViewById(R.id.setup_profile_submit_button).performClick();
        RecordedRequest register = answered();

        Map<String, String> fields = form(register);
        assertEquals("/api/register", register.getPath());
        assertEquals("Sara", fields.get("name"));
        assertEquals("0790000000", fields.get("phone"));
        // 36 is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, fields.get("uuid").length());
        // The user id from the reply is saved before the phone is confirmed.
        assertEquals("7", prefs().getString("user_id", null));
        Intent confirm = started();
        assertEquals(ConfirmPhoneActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("0790000000", confirm.getStringExtra("phone"));
    }

    @Test
    public void pickedPhotoRegistersThroughTheUpload() throws Exception {
        // A small PNG file on disk gives the picker result an image the activity can read.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SetupProfileActivity activity = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();
        // The pick button opens a chooser for a result. receiveResult then hands back the file URI
        // as though the user had picked it.
        activity.findViewById(R.id.setup_profile_pick_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // need_confirm false sends registration straight on to the tabs.
        reply("{status:1, user:" + USER + ", need_confirm:false}");
        ((FormEditText) activity.findViewById(R.id.setup_profile_name_input)).setText("Sara");
        activity.findViewById(R.id.setup_profile_submit_button).performClick();
        RecordedRequest upload = answered();

        // A picked photo switches the call to update-user-info, with a multipart body that holds
        // an icon part.
        assertEquals("/api/update-user-info", upload.getPath());
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"icon\""));
        assertEquals(MainTabsActivity.class, startedClass());
    }

    @Test
    public void confirmationCodeOpensTheTabs() throws Exception {
        Intent intent = new Intent().putExtra("phone", "0790000000");
        ConfirmPhoneActivity activity = Robolectric.buildActivity(ConfirmPhoneActivity.class, intent).setup().get();
        // With an empty code, the field shows an error and no activity is started.
        activity.findViewById(R.id.confirm_phone_submit_button).performClick();
        assertNotNull(((FormEditText) activity.findViewById(R.id.confirm_phone_code_input)).getError());
        assertNull(started());

        reply("{status:1, user:" + USER + "}");
        ((FormEditText) activity.findViewById(R.id.confirm_phone_code_input)).setText("1234");
        activity.findViewById(R.id.confirm_phone_submit_button).performClick();
        // The code is sent together with the phone number taken from the launching intent.
        Map<String, String> fields = form(answered());

        assertEquals("1234", fields.get("code"));
        assertEquals("0790000000", fields.get("phone"));
        assertEquals(MainTabsActivity.class, startedClass());
        // A confirmed code stores the returned user in SharedMemory.
        assertEquals("Sara", ((User) SharedMemory.get("user")).getName());
    }
}
