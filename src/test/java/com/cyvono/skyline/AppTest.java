package com.cyvono.skyline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.androidnetworking.common.ANRequest;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;
import com.cyvono.skyline.utils.ShoppingCart;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a signed-in session in SharedMemory, an empty cart, and a MockWebServer
 * that the networking stand-in reaches through the androidnetworking.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ((Map<?, ?>) field(SharedMemory.class, "values")).clear();
        ShoppingCart.removeAllItems();
        SharedMemory.set("app_language", "en");
        // Stored as strings, the same id and key as in USER.
        SharedMemory.set("user_id", "7");
        SharedMemory.set("key", "k7");
        SharedMemory.set("user", new User(new JSONObject(USER), "en"));
        server = new MockWebServer();
        server.start();
        // Must be set before the app sends a request. stopServer clears it so a later test can't
        // reach a closed server.
        System.setProperty("androidnetworking.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown so nothing picks up the address of a server that is going away.
        System.clearProperty("androidnetworking.server");
        server.shutdown();
    }

    /**
     * Unquoted names and single quotes, which org.json's parser accepts.
     */
    protected static final String USER =
            "{user_id:7, key:'k7', name:'Sara', phone:'0790000000', email:'s@x.io', icon:''}";

    /** Queues a JSON reply (single quotes allowed, as org.json reads them). */
    protected void reply(String json) throws Exception {
        // Re-serialized, so the app receives standard double-quoted JSON.
        server.enqueue(new MockResponse().setBody(new JSONObject(json).toString()));
    }

    /** The next request the app sent. */
    protected RecordedRequest request() throws Exception {
        // Waits up to 5 s; null means the app sent nothing in that time.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request was sent", request);
        return request;
    }

    /** Runs the main looper until the condition holds, while replies arrive. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // A 5 s limit; a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Takes the next request, waits until the networking threads have handed over every reply in
     * flight, then runs the main looper, where the replies reach their listeners.
     */
    protected RecordedRequest answered() throws Exception {
        RecordedRequest request = request();
        // Reads ANRequest's private static EXECUTOR and assumes it is a ThreadPoolExecutor.
        ThreadPoolExecutor network = (ThreadPoolExecutor) field(ANRequest.class, "EXECUTOR");
        long end = System.currentTimeMillis() + 5000;
        // After 5 s it stops waiting without failing and idles anyway.
        while (network.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** The form fields of a url-encoded request body. */
    protected static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        // readUtf8 consumes the body, so a second call on the same request sees it empty. Example:
        // "a=1&b=x%20y" gives a=1 and b="x y".
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Limit 2 keeps any "=" inside a value; a pair with no "=" maps to "".
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    /** The activity the app started last, or null. */
    protected static Intent started() {
        // Takes the intent off Robolectric's recorded list, so the same intent is not returned
        // twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Class<?> startedClass() throws Exception {
        Intent intent = started();
        assertNotNull("no activity was started", intent);
        return Class.forName(intent.getComponent().getClassName());
    }

    protected static Object field(Object target, String name) throws Exception {
        // A Class target reads a static field, anything else an instance field. Only fields
        // declared on that exact class are found, not inherited ones.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }
}
