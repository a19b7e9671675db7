/*
 * Central table of backend addresses. Every API endpoint is the web-services root followed by a
 * fixed path segment, and every upload directory hangs off the site root. The directory constants
 * keep their trailing slash, so a file name can be appended directly. All values are static final
 * and do not change at runtime.
 */
package com.cyvono.skyline.networking;

public class BackendRoute {
    public static final String BASE_URL = "https://www.shop-backend.example/";
    public static final String REST_API_URL = "api/";
    /**
     * Written out in full instead of as BASE_URL + REST_API_URL, though it holds the same text.
     * Changing the host means editing both constants, since every endpoint below is derived from
     * this one.
     */
    public static final String WEB_SERVICES_URL = "https://www.shop-backend.example/api/";
    /**
     * Each endpoint is the root plus a path with no trailing slash, e.g. LOGIN is WEB_SERVICES_URL
     * followed by "login".
     */
    public static final String LOGIN = BackendRoute.WEB_SERVICES_URL + "login";
    public static final String REGISTER = BackendRoute.WEB_SERVICES_URL + "register";
    public static final String CONFIRM_REGISTRATION = BackendRoute.WEB_SERVICES_URL + "confirm-registration";
    public static final String UPDATE_USER_INFO = BackendRoute.WEB_SERVICES_URL + "update-user-info";
    public static final String HOME = BackendRoute.WEB_SERVICES_URL + "home";
    public static final String OFFERS = BackendRoute.WEB_SERVICES_URL + "offers";
    public static final String CATEGORY = BackendRoute.WEB_SERVICES_URL + "category";
    public static final String MORE_CATEGORY_CHILDS = BackendRoute.WEB_SERVICES_URL + "more-category-childs";
    public static final String CHECK_PROMO = BackendRoute.WEB_SERVICES_URL + "check-promo";
    public static final String PRODUCTS_AVAILABILITY = BackendRoute.WEB_SERVICES_URL + "products-availability";
    public static final String PRODUCT_DETAILS = BackendRoute.WEB_SERVICES_URL + "product-details";
    public static final String REVIEWS = BackendRoute.WEB_SERVICES_URL + "reviews";
    public static final String SEND_REVIEW = BackendRoute.WEB_SERVICES_URL + "send-review";
    public static final String CHECKOUT = BackendRoute.WEB_SERVICES_URL + "checkout";
    public static final String PLACE_ORDER = BackendRoute.WEB_SERVICES_URL + "place-order";
    public static final String PLACE_ORDER_NEW = BackendRoute.WEB_SERVICES_URL + "place-order-new";
    public static final String ORDERS_HISTORY = BackendRoute.WEB_SERVICES_URL + "orders-history";
    public static final String ORDER_DETAILS = BackendRoute.WEB_SERVICES_URL + "order-details";
    public static final String FAVORITE_PRODUCTS = BackendRoute.WEB_SERVICES_URL + "favorite-products";
    public static final String FAVORITE_ADD = BackendRoute.WEB_SERVICES_URL + "favorite-add";
    public static final String FAVORITE_REMOVE = BackendRoute.WEB_SERVICES_URL + "favorite-remove";
    public static final String SEND_FEEDBACK = BackendRoute.WEB_SERVICES_URL + "send-feedback";
    public static final String FETCH_ALL_PRODUCTS = BackendRoute.WEB_SERVICES_URL + "fetch-all-products";
    public static final String REGISTER_ANDROID_DEVICE = BackendRoute.WEB_SERVICES_URL + "register-android-device";
    /**
     * Derived from BASE_URL, so the upload paths follow it. For example, a name appended to
     * PRODUCT_IMAGES_DIR lands under BASE_URL + "uploads/products/".
     */
    public static final String UPLOAD_DIR = BackendRoute.BASE_URL + "uploads/";
    public static final String BANNER_IMAGES_DIR = UPLOAD_DIR + "banners/";
    public static final String CATEGORY_IMAGES_DIR = UPLOAD_DIR + "categories/";
    public static final String OFFER_IMAGES_DIR = UPLOAD_DIR + "offers/";
    public static final String PRODUCT_IMAGES_DIR = UPLOAD_DIR + "products/";
    public static final String SHOT_IMAGES_DIR = UPLOAD_DIR + "shots/";
    public static final String USER_IMAGES_DIR = UPLOAD_DIR + "users/";
}
