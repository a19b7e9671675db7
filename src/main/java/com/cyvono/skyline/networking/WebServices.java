/*
 * Sends the shop client's requests to its HTTP API through AndroidNetworking and turns each JSON
 * reply into model objects that it hands to a per-call listener interface. Most calls follow one
 * path: read the user id, key and language from SharedMemory, attach them as the user-id, user-key
 * and user-lang headers, add the call's own fields, and then in the response callback read
 * "status" and the payload fields. The payload becomes models through their constructors or
 * fromJson, with the language passed in. The SharedMemory keys "user_id", "key" and "app_language"
 * are the only shared state, and this code only reads them. Every call except login, register and
 * registerDeviceToken parses "user_id" with Integer.parseInt, so a numeric user id must be stored
 * first or those calls send nothing.
 */
package com.cyvono.skyline.networking;

import android.util.Log;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.CartItem;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Offer;
import com.cyvono.skyline.models.Order;
import com.cyvono.skyline.models.OrderItem;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.models.Review;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around the shop's HTTP API. Each call is asynchronous and returns at once. Its
 * listener runs later, from the networking library's response callback, and only when the reply
 * parses. On a network error or a JSONException the failure is only logged and the listener is
 * never called, so callers must not wait on it to clear a loading state. loadProducts alone hands
 * a network error to its listener, as status 0 with empty lists.
 */
public class WebServices {
    /**
     * Tag for request traces and raw reply bodies; the error callbacks log under the separate tag
     * "Error" instead, so a log filter on this tag alone misses failures.
     */
    private static final String TAG = "WebServices";


    /**
     * Receives a parsed login reply: the server status and the user, then the same five
     * home-screen lists that HomeListener gets. Every list is built with the language read when
     * the reply arrives.
     */
    public interface LoginListener {
        void onResult(int status, User user, ArrayList<Banner> banners, ArrayList<Category> categories,
                      ArrayList<Product> recentProducts, ArrayList<Product> featuredProducts, ArrayList<Product> saleProducts);
    }

    /**
     * Identity comes from the userId and key arguments rather than from SharedMemory, so this call
     * works before any user id is stored; only the language is read from SharedMemory. The id is
     * sent as decimal text, so 42 becomes the header value "42". The request carries no body, and
     * all its data rides in headers.
     */
    public static void login(int userId, String key, final ViewGroup parentView, final LoginListener loginListener) {
        try {
            // Read here for the outgoing header. The reply handler reads it again, so if the
            // language changes while the call is in flight, the reply is parsed in the new
            // language and not the one sent in the header.
            String lang = (String) SharedMemory.get("app_language");
            Log.d(TAG, "Language = " + lang);
            AndroidNetworking.post("https://www.market-app.example/api/login")
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .addHeaders("XDEBUG_SESSION_START", "netbeans-xdebug")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Parsing runs in order: status, user, then the five arrays. A missing
                            // or mistyped field at any step throws JSONException. A reply that
                            // lacks "sale_products", for example, delivers nothing at all, not
                            // even the user and lists already parsed.
                            try {
                                Log.d(TAG, response.toString());
                                // The single value passed to every model parser below, so the user
                                // and all five lists resolve their text in the same language.
                                String lang = (String) SharedMemory.get("app_language");

                                int status = response.getInt("status");
                                User user = new User(response.getJSONObject("user"), lang);
                                ArrayList<Banner> banners = Banner.fromJson(response.getJSONArray("banners"), lang);
                                ArrayList<Category> categories = Category.fromJson(response.getJSONArray("categories"), lang);
                                ArrayList<Product> recentProducts = Product.fromJson(response.getJSONArray("recent_products"), lang);
                                ArrayList<Product> featuredProducts = Product.fromJson(response.getJSONArray("featured_products"), lang);
                                ArrayList<Product> saleProducts = Product.fromJson(response.getJSONArray("sale_products"), lang);
                                // Reached only after every field has parsed, so the listener never
                                // sees a half-built result.
                                loginListener.onResult(status, user, banners, categories, recentProducts, featuredProducts, saleProducts);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            // Catches only what throws while the request is being built and queued, such as a
            // failed cast of the stored language. Exceptions thrown later inside onResponse, other
            // than the JSONException handled there, are not caught here, because the callback runs
            // after this method has returned.
            e.printStackTrace();
        }
    }

    /**
     * needConfirm is the reply's "need_confirm" field read with getBoolean, which accepts a JSON
     * boolean or the strings "true" and "false" and throws for anything else.
     */
    public interface RegisterListener {
        void onResult(int status, User user, boolean needConfirm);
    }


    /**
     * Sends no identity headers and reads nothing from SharedMemory until the reply comes back.
     * All five text arguments are logged and then sent as they are, without the "" prefix the
     * other calls use, so their null handling is left to the networking library.
     */
    public static void register(String uuid, String name, String phone, File imageFile, String country, String device,
                                ViewGroup parentView,
                                final RegisterListener registerListener) {
        try {
            Log.d(TAG, "name " + name);
            Log.d(TAG, "phone " + phone);
            Log.d(TAG, "uuid " + uuid);
            Log.d(TAG, "country " + country);
            Log.d(TAG, "device " + device);
            // The image decides the transport. With no file, the fields go as a url-encoded POST
            // to the register endpoint. With a file, a multipart upload goes to the
            // update-user-info endpoint instead. Both paths parse the reply the same way and call
            // the same listener.
            if (imageFile == null) {
                AndroidNetworking.post("https://www.market-app.example/api/register")
                        .addBodyParameter("name", name)
                        .addBodyParameter("phone", phone)
                        .addBodyParameter("uuid", uuid)
                        .addBodyParameter("country", country)
                        .addBodyParameter("device", device)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.d(TAG, response.toString());
                                    String lang = (String) SharedMemory.get("app_language");

                                    // The reply must hold "status", a "user" object and
                                    // "need_confirm". If any one of them is missing, the listener
                                    // is skipped.
                                    int status = response.getInt("status");
                                    User user = new User(response.getJSONObject("user"), lang);
                                    boolean needConfirm = response.getBoolean("need_confirm");
                                    registerListener.onResult(status, user, needConfirm);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                Log.d("Error", anError.toString());
                            }
                        });
            } else {
                // Multipart form: the file goes as the part named "icon", and the same five fields
                // that the plain branch sends go as text parts next to it.
                AndroidNetworking.upload("https://www.market-app.example/api/update-user-info")
                        .addMultipartFile("icon", imageFile)
                        .addMultipartParameter("name", name)
                        .addMultipartParameter("phone", phone)
                        .addMultipartParameter("uuid", uuid)
                        .addMultipartParameter("country", country)
                        .addMultipartParameter("device", device)
                        .setPriority(Priority.HIGH)
                        .build()
                        .setUploadProgressListener(new UploadProgressListener() {
                            @Override
                            public void onProgress(long bytesUploaded, long totalBytes) {
                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.d(TAG, response.toString());
                                    String lang = (String) SharedMemory.get("app_language");

                                    // Same parsing as the plain branch: status, then user, then
                                    // the "need_confirm" flag, all three required before the
                                    // listener runs.
                                    int status = response.getInt("status");
                                    User user = new User(response.getJSONObject("user"), lang);
                                    boolean needConfirm = response.getBoolean("need_confirm");
                                    registerListener.onResult(status, user, needConfirm);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                Log.d("Error", anError.toString());
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the status and the user that the server returns after checking a registration code.
     */
    public interface ConfirmRegisterListener {
        void onResult(int status, User user);
    }


    /**
     * Needs the user id and key already in SharedMemory along with the phone, code and country
     * arguments. The three arguments go in the body and the identity goes in the headers.
     */
    public static void confirmRegistration(String phone, String code, String country,
                                           ViewGroup parentView,
                                           final ConfirmRegisterListener confirmRegisterListener) {
        try {
            // Throws NumberFormatException when no user id is stored or the stored text is not a
            // decimal integer, for example null or "abc". The outer catch then swallows it, so no
            // request goes out and the listener never runs.
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            // Each body value is prefixed with "", which turns a null argument into the four
            // letters "null" instead of leaving the field out. A null country, for instance, is
            // sent as country=null.
            AndroidNetworking.post("https://www.market-app.example/api/confirm-registration")
                    .addBodyParameter("phone", "" + phone)
                    .addBodyParameter("code", "" + code)
                    .addBodyParameter("country", "" + country)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                // Status and a user object are both required. A reply that carries
                                // only "status" is dropped without calling the listener.
                                int status = response.getInt("status");
                                User user = new User(response.getJSONObject("user"), lang);
                                confirmRegisterListener.onResult(status, user);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the status and the user as the server returns them after the update, parsed in the
     * language read when the reply arrives.
     */
    public interface UpdateUserInfoListener {
        void onResult(int status, User user);
    }


    /**
     * Always sends a multipart upload, with imageFile as the "icon" part and name as a text part,
     * plus the identity headers from SharedMemory. The file part is added whatever imageFile
     * holds, because this method has no branch on it.
     */
    public static void updateUserInfo(String name, File imageFile,
                                      ViewGroup parentView,
                                      final UpdateUserInfoListener updateUserInfoListener) {
        try {
            // Same stored-id rule as the other authenticated calls: a missing or non-numeric id
            // stops the call before anything is queued.
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.upload("https://www.market-app.example/api/update-user-info")
                    .addMultipartFile("icon", imageFile)
                    .addMultipartParameter("name", name)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                // Both "status" and "user" must be present for the listener to
                                // run.
                                int status = response.getInt("status");
                                User user = new User(response.getJSONObject("user"), lang);
                                updateUserInfoListener.onResult(status, user);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only the status code; this reply has no user or other payload.
     */
    public interface UpdateUserPhoneListener {
        void onResult(int status);
    }

    /**
     * POSTs to the user-info endpoint with the identity headers. The phone argument travels in the
     * body field named "code", without the "" prefix, as it stands.
     */
    public static void updateUserPhone(String phone,
                                       ViewGroup parentView,
                                       final UpdateUserPhoneListener updateUserPhoneListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/update-user-info")
                    .addBodyParameter("code", phone)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());

                                // Only "status" is read here. Other fields in the reply are
                                // ignored, and a reply with a status but no user still reaches the
                                // listener.
                                int status = response.getInt("status");
                                updateUserPhoneListener.onResult(status);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the status and the user returned after a phone code has been checked.
     */
    public interface ConfirmUserPhoneListener {
        void onResult(int status, User user);
    }


    /**
     * Uses the same endpoint and the same "code" body field as updateUserPhone. The two calls
     * differ in what they need back: this one requires a "user" object in the reply and passes it
     * on.
     */
    public static void confirmUserPhone(String code,
                                        ViewGroup parentView,
                                        final ConfirmUserPhoneListener confirmUserPhoneListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/update-user-info")
                    .addBodyParameter("code", code)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                // A missing "user" throws here, so a status-only reply never
                                // reaches this listener, even though updateUserPhone accepts the
                                // same shape.
                                int status = response.getInt("status");
                                User user = new User(response.getJSONObject("user"), lang);
                                confirmUserPhoneListener.onResult(status, user);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries only the status code of the token registration.
     */
    public interface RegisterTokenListener {
        void onResult(int status);
    }

    /**
     * Unlike the other authenticated calls, this one can run before a user id is stored; it then
     * registers the token under id 0.
     */
    public static void registerDeviceToken(String deviceToken,
                                           ViewGroup parentView,
                                           final RegisterTokenListener registerListener) {
        try {

            String userIdStr = (String) SharedMemory.get("user_id");
            // The null check substitutes "0", so with nothing stored the request goes out with
            // user id 0. A stored value that is present but not numeric, such as "abc", still
            // throws, and the outer catch cancels the call.
            int userId = Integer.parseInt(userIdStr == null ? "0" : userIdStr);
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");
            Log.d(TAG, "token " + deviceToken);
            // The id is sent twice, as the body field "userId" and as the header "user-id", both
            // from the same parsed value, so the two always agree.
            AndroidNetworking.post("https://www.market-app.example/api/register-android-device")
                    .addBodyParameter("token", deviceToken)
                    .addBodyParameter("userId", "" + userId)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());

                                // Only "status" is read, so any other content in the reply is
                                // ignored.
                                int status = response.getInt("status");
                                registerListener.onResult(status);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the five home-screen lists, each parsed by its model's fromJson with the reply-time
     * language.
     */
    public interface HomeListener {
        void onResult(int status, ArrayList<Banner> banners, ArrayList<Category> categories,
                      ArrayList<Product> recentProducts, ArrayList<Product> featuredProducts, ArrayList<Product> saleProducts);
    }

    /**
     * A GET with no body or query parameters, so the request is decided entirely by the identity
     * and language headers.
     */
    public static void home(ViewGroup parentView,
                            final HomeListener homeListener) {
        try {

            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.get("https://www.market-app.example/api/home")
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                // The reply holds the same five arrays as the login reply, parsed
                                // in the same order, but no user object. If any one array is
                                // missing, the whole result is dropped.
                                int status = response.getInt("status");
                                ArrayList<Banner> banners = Banner.fromJson(response.getJSONArray("banners"), lang);
                                ArrayList<Category> categories = Category.fromJson(response.getJSONArray("categories"), lang);
                                ArrayList<Product> recentProducts = Product.fromJson(response.getJSONArray("recent_products"), lang);
                                ArrayList<Product> featuredProducts = Product.fromJson(response.getJSONArray("featured_products"), lang);
                                ArrayList<Product> saleProducts = Product.fromJson(response.getJSONArray("sale_products"), lang);
                                homeListener.onResult(status, banners, categories, recentProducts, featuredProducts, saleProducts);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every product the server returns in one list, with no paging.
     */
    public interface FetchAllProductsListener {
        void onResult(int status, ArrayList<Product> products);
    }

    /**
     * A GET with only the identity headers and no paging index, unlike the favorites, orders,
     * reviews and offers calls.
     */
    public static void fetchAllProducts(ViewGroup parentView,
                                        final FetchAllProductsListener fetchAllProductsListener) {
        try {

            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.get("https://www.market-app.example/api/fetch-all-products")
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)

                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                int status = response.getInt("status");
                                // The products come from the reply's "products" array; if that
                                // array is absent, the listener is skipped.
                                ArrayList<Product> products = Product.fromJson(response.getJSONArray("products"), lang);
                                fetchAllProductsListener.onResult(status, products);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The categories are the entries of the reply's "childs" array, parsed as Category objects,
     * and the banners belong to the requested category.
     */
    public interface CategoriesListener {
        void onResult(int status, ArrayList<Banner> banners, ArrayList<Category> categories);
    }

    /**
     * POSTs category_id and index to the category endpoint. loadProducts sends exactly the same
     * request and reads the same "childs" array as Product objects instead, so one reply shape
     * serves both, and the method called decides how each child is parsed. Both ids go as decimal
     * text, so 0 becomes "0".
     */
    public static void loadCategories(int categoryId, int index, ViewGroup parentView, final CategoriesListener categoriesListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/category")
                    .addBodyParameter("category_id", "" + categoryId)
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        ArrayList<Banner> banners = Banner.fromJson(response.getJSONArray("banners"), lang);
                        // The children are parsed as categories here. If the array holds
                        // product-shaped entries, the result depends on what Category.fromJson
                        // does with them.
                        ArrayList<Category> categories = Category.fromJson(response.getJSONArray("childs"), lang);
                        categoriesListener.onResult(status, banners, categories);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the category's banners and its "childs" entries parsed as products.
     */
    public interface ProductsListener {
        void onResult(int status, ArrayList<Banner> banners, ArrayList<Product> products);
    }

    /**
     * Same endpoint and the same body fields as loadCategories. Only the parsing of "childs" and
     * the error handling differ.
     */
    public static void loadProducts(int categoryId, int index, ViewGroup parentView, final ProductsListener productsListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/category")
                    .addBodyParameter("category_id", "" + categoryId)
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        ArrayList<Banner> banners = Banner.fromJson(response.getJSONArray("banners"), lang);
                        // Here the same "childs" array becomes Product objects.
                        ArrayList<Product> products = Product.fromJson(response.getJSONArray("childs"), lang);
                        productsListener.onResult(status, banners, products);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                    // Reports status 0 with two new empty lists on every network error. A success
                    // reply that carries status 0 and empty arrays looks exactly the same to the
                    // listener, so callers cannot tell the two apart from the arguments.
                    productsListener.onResult(0, new ArrayList<Banner>(), new ArrayList<Product>());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a single product built from the reply's "product" object.
     */
    public interface ProductDetailsListener {
        void onResult(int status, Product product);
    }

    /**
     * Sends product_id as decimal text. Unlike the list calls, the reply is one object passed to
     * the Product constructor, not an array passed to fromJson.
     */
    public static void loadProductDetails(int productId, ViewGroup parentView, final ProductDetailsListener productDetailsListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/product-details")
                    .addBodyParameter("product_id", "" + productId)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        // If "product" is missing or not an object, JSONException skips the
                        // listener, so callers get no call at all rather than a null product.
                        Product product = new Product(response.getJSONObject("product"), lang);
                        productDetailsListener.onResult(status, product);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the favorites from the reply's "products" array.
     */
    public interface FavoriteProductsListener {
        void onResult(int status, ArrayList<Product> products);
    }

    /**
     * Only the index is sent in the body; whose favorites they are comes from the identity headers
     * alone.
     */
    public static void loadFavoriteProducts(int index, ViewGroup parentView, final FavoriteProductsListener favoriteProductsListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/favorite-products")
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        // Parsed with the reply-time language, like every other product list in
                        // this class.
                        ArrayList<Product> products = Product.fromJson(response.getJSONArray("products"), lang);
                        favoriteProductsListener.onResult(status, products);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by addToFavorite and removeFromFavorite. The status alone does not say which call it
     * answers, so a caller that issues both must keep a separate listener or its own record.
     */
    public interface FavoriteAddRemoveListener {
        void onResult(int status);
    }


    /**
     * POSTs product_id to the favorite-add endpoint and reports only the reply status.
     */
    public static void addToFavorite(int productId, ViewGroup parentView, final FavoriteAddRemoveListener favoriteAddRemoveListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/favorite-add")
                    .addBodyParameter("product_id", "" + productId)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());

                        // Only "status" is needed; the reply does not return the updated
                        // favorites.
                        int status = response.getInt("status");
                        favoriteAddRemoveListener.onResult(status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Identical to addToFavorite except for the favorite-remove endpoint, so the body, the headers
     * and the reply parsing match field for field.
     */
    public static void removeFromFavorite(int productId, ViewGroup parentView, final FavoriteAddRemoveListener favoriteAddRemoveListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/favorite-remove")
                    .addBodyParameter("product_id", "" + productId)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());

                        // Only "status" is read back here.
                        int status = response.getInt("status");
                        favoriteAddRemoveListener.onResult(status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives one page of the user's order history, parsed by Order.fromJson.
     */
    public interface UserOrdersListener {
        void onResult(int status, ArrayList<Order> orders);
    }

    /**
     * The only paged call that uses GET. The index travels as a query parameter, not as a body
     * field.
     */
    public static void loadUserOrders(int index, ViewGroup parentView, final UserOrdersListener userOrdersListener) {
        try {

            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            // The key and language headers are prefixed with "", so a missing key or language is
            // sent as the text "null". The other calls pass these two values directly.
            AndroidNetworking.get("https://www.market-app.example/api/orders-history")
                    .addQueryParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", "" + key)
                    .addHeaders("user-lang", "" + lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());
                                String lang = (String) SharedMemory.get("app_language");

                                int status = response.getInt("status");
                                // Orders are read from the reply's "orders" array with the
                                // reply-time language.
                                ArrayList<Order> orders = Order.fromJson(response.getJSONArray("orders"), lang);
                                userOrdersListener.onResult(status, orders);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the line items of one order.
     */
    public interface OrderItemsListener {
        void onResult(int status, ArrayList<OrderItem> orderItems);
    }

    /**
     * Sends order_id and index together, so one order's items can be fetched one index at a time.
     */
    public static void loadOrderDetails(int orderId, int index, ViewGroup parentView, final OrderItemsListener orderItemsListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/order-details")
                    .addBodyParameter("order_id", "" + orderId)
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        // The items come from the "order_items" array; if that array is missing,
                        // the listener is skipped.
                        ArrayList<OrderItem> orderItems = OrderItem.fromJson(response.getJSONArray("order_items"), lang);
                        orderItemsListener.onResult(status, orderItems);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the reviews parsed from the reply's "reviews" array.
     */
    public interface ReviewsListener {
        void onResult(int status, ArrayList<Review> reviews);
    }

    /**
     * POSTs product_id and index, both as decimal text, with the usual identity headers.
     */
    public static void loadReviews(int productId, int index, ViewGroup parentView, final ReviewsListener reviewsListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/reviews")
                    .addBodyParameter("product_id", "" + productId)
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        // A reply without a "reviews" array drops the status as well, because the
                        // listener is only called once parsing succeeds.
                        ArrayList<Review> reviews = Review.fromJson(response.getJSONArray("reviews"), lang);
                        reviewsListener.onResult(status, reviews);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the offers parsed from the reply's "offers" array.
     */
    public interface OffersListener {
        void onResult(int status, ArrayList<Offer> offers);
    }

    /**
     * Only the index is sent in the body, so the offers depend on the index and the identity
     * headers alone.
     */
    public static void loadOffers(int index, ViewGroup parentView, final OffersListener offersListener) {
        try {

            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/offers")
                    .addBodyParameter("index", "" + index)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());
                        String lang = (String) SharedMemory.get("app_language");

                        int status = response.getInt("status");
                        ArrayList<Offer> offers = Offer.fromJson(response.getJSONArray("offers"), lang);
                        offersListener.onResult(status, offers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Carries only the status code of the submitted review.
     */
    public interface SendReviewListener {
        void onResult(int status);
    }

    /**
     * All four text arguments get the "" prefix, so a null title or message is sent as "null". The
     * rating is a double, so its text is Java's default double formatting: 4 becomes "4.0" and 3.5
     * becomes "3.5".
     */
    public static void sendReview(int productId, String reviewTitle, String reviewMessage, String displayName, double rating,
                                  ViewGroup parentView, final SendReviewListener sendReviewListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/send-review")
                    .addBodyParameter("product_id", "" + productId)
                    .addBodyParameter("title", "" + reviewTitle)
                    .addBodyParameter("message", "" + reviewMessage)
                    .addBodyParameter("display_name", "" + displayName)
                    .addBodyParameter("rating", "" + rating)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());

                        // Only "status" is read, and the review is not echoed back.
                        int status = response.getInt("status");
                        sendReviewListener.onResult(status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only the status code of the sent feedback.
     */
    public interface SendFeedbackListener {
        void onResult(int status);
    }

    /**
     * Unlike sendReview, the email, title and message are passed without the "" prefix, so how a
     * null among them is sent is left to the networking library.
     */
    public static void sendFeedback(String email, String title, String message,
                                    ViewGroup parentView, final SendFeedbackListener sendFeedbackListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/send-feedback")
                    .addBodyParameter("email", email)
                    .addBodyParameter("title", title)
                    .addBodyParameter("message", message)
                    .addBodyParameter("ipAddress", "")
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", key)
                    .addHeaders("user-lang", lang)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.d(TAG, response.toString());

                        // The listener gets the status alone, with no other fields of the reply.
                        int status = response.getInt("status");
                        sendFeedbackListener.onResult(status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("Error", anError.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * tnxId is the reply's "tnx_id" when the status is positive, and the empty string otherwise.
     */
    public interface PlaceOrderListener {
        void onResult(int status, String tnxId);
    }

    /**
     * Flattens the order into url-encoded form fields plus one JSON-encoded cart list, and POSTs
     * them with the identity headers. Any exception while building the cart list or reading the
     * order stops the call in the outer catch, so the listener is never called.
     */
    public static void placeOrder(Order order, ViewGroup parentView, final PlaceOrderListener placeOrderListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            // A null array here throws NullPointerException in the loop below, and the outer catch
            // ends the call before any request is made.
            CartItem[] cartItems = order.getCartItems();
            JSONArray jsonArray = new JSONArray();
            // Each cart item becomes one object holding only product_id and quantity. Two items,
            // product 7 times 2 and product 9 times 1, give a two-element array with those pairs
            // in cart order.
            for (CartItem cartItem : cartItems) {
                JSONObject cartJSON = new JSONObject();
                cartJSON.put("product_id", cartItem.getProductId());
                cartJSON.put("quantity", cartItem.getQuantity());
                jsonArray.put(cartJSON);
            }
            // Serialized once to text and sent as the single form field "product_list", so the
            // server receives JSON inside a url-encoded body rather than a JSON request body.
            String productList = jsonArray.toString();
            Log.d(TAG, "Product List : " + productList);
            // Every order field is prefixed with "", so numbers become their Java text and nulls
            // become "null". A latitude of 33.5 is sent as "33.5", and a null coupon code as
            // "null".
            AndroidNetworking.post("https://www.market-app.example/api/place-order-new")
                    .addBodyParameter("name", "" + order.getName())
                    .addBodyParameter("email", "" + order.getEmail())
                    .addBodyParameter("phone", "" + order.getPhone())
                    .addBodyParameter("city", "" + order.getCity())
                    .addBodyParameter("area", "" + order.getArea())
                    .addBodyParameter("street", "" + order.getStreet())
                    .addBodyParameter("building", "" + order.getBuilding())
                    .addBodyParameter("floor", "" + order.getFloor())
                    .addBodyParameter("apartment", "" + order.getApartment())
                    .addBodyParameter("info", "" + order.getInfo())
                    .addBodyParameter("latitude", "" + order.getLatitude())
                    .addBodyParameter("longitude", "" + order.getLongitude())
                    .addBodyParameter("payment_method", "" + order.getPaymentMethod())
                    .addBodyParameter("delivary_type", "" + order.getDelivaryType())
                    .addBodyParameter("delivary_priority", "" + order.getDelivaryPriority())
                    .addBodyParameter("product_list", "" + productList)
                    .addBodyParameter("coupon_code", "" + order.getCouponCode())
                    .addBodyParameter("promo_id", "" + order.getPromoId())
                    .addBodyParameter("total_price", "" + order.getTotalPrice())
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", "" + key)
                    .addHeaders("user-lang", "" + lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());

                                // The status is read before anything else because it decides
                                // whether "tnx_id" is read at all.
                                int status = response.getInt("status");
                                // "tnx_id" is read only for a positive status. With status 0 or
                                // below, an absent id is fine and "" is passed. With a positive
                                // status and no "tnx_id", getString throws and the listener is
                                // skipped.
                                String tnxId = (status > 0) ? response.getString("tnx_id") : "";
                                placeOrderListener.onResult(status, tnxId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * codeExist is false whenever the status is not positive, whatever the reply says.
     */
    public interface CheckPromoListener {
        void onResult(int status, boolean codeExist);
    }

    /**
     * POSTs the code with the "" prefix, so a null code is checked as the text "null".
     */
    public static void checkPromoCode(String code, ViewGroup parentView, final CheckPromoListener checkPromoListener) {
        try {
            int userId = Integer.parseInt((String) SharedMemory.get("user_id"));
            String key = (String) SharedMemory.get("key");
            String lang = (String) SharedMemory.get("app_language");

            AndroidNetworking.post("https://www.market-app.example/api/check-promo")
                    .addBodyParameter("code", "" + code)
                    .addHeaders("user-id", "" + userId)
                    .addHeaders("user-key", "" + key)
                    .addHeaders("user-lang", "" + lang)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d(TAG, response.toString());

                                // The status is read first because it decides whether "code_exist"
                                // is required.
                                int status = response.getInt("status");
                                // For status 1 the reply must hold "code_exist" or the listener is
                                // skipped. For status 0 the field is never read and false is
                                // passed.
                                boolean codeExist = (status > 0) ? response.getBoolean("code_exist") : false;
                                checkPromoListener.onResult(status, codeExist);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("Error", anError.toString());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
