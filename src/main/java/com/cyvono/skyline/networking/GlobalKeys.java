/*
 * Shared string constants. They hold public contact details and a store link prefix, then the
 * SharedPreferences file name and keys, then further key names for user, catalog, order and review
 * data. Keys must be used exactly as written, since some use underscores and others hyphens. The
 * messaging service, for instance, writes the device token into the kUserInfo file under
 * kDeviceToken.
 */
package com.cyvono.skyline.networking;

public class GlobalKeys {
    public static final String kCompanyPhone = "+962700000000";
    public static final String kCompanyFacebook = "https://www.facebook.com/example.shop";
    public static final String kCompanyInstagram = "https://www.instagram.com/example.shop";
    public static final String kCompanySnapchat = "https://www.snapchat.com/add/example.shop";
    public static final String kCompanyYoutube = "https://www.youtube.com/user/exampleshop";
    /**
     * Ends with "id=", so an application id has to be appended to form a complete store link.
     */
    public static final String kCompanyRateUs = "http://play.google.com/store/apps/details?id=";

    /**
     * Name of the private preferences file, not a key inside it.
     */
    public static final String kUserInfo = "UserInfo";
    public static final String kAppLanguage = "app_language";
    /**
     * Matches the Category, Specification and Value parsers, which fall back to English for any
     * code other than "ar".
     */
    public static final String kDefaultLanguage = "en";
    public static final String kDeviceToken = "device_token";
    public static final String kDeviceTokenSaved = "device_token_saved";
    public static final String kUserId = "user_id";

    public static final String kKey = "key";
    public static final String kPhone = "phone";
    public static final String kUser = "user";
    public static final String kShippingInfo = "shipping_info";
    public static final String kFavoriteProducts = "favorite_products";

    public static final String kOffers = "offers";

    public static final String kCategories = "categories";
    /**
     * Each prefix repeats its base key with a trailing hyphen, so appending a suffix yields a
     * separate key.
     */
    public static final String kCategoriesPrefix = "categories-";
    public static final String kCategoriesJson = "categories_json";

    public static final String kBanners = "banners";
    public static final String kBannersPrefix = "banners-";
    public static final String kBannersJson = "banners_json";

    public static final String kProducts = "products";
    public static final String kProductsPrefix = "products-";
    public static final String kProductsJson = "products_json";

    public static final String kProductDetails = "product-details";

    public static final String kCurrentOrder = "current-order";
    public static final String kFirstRun = "first-run";
    public static final String kRefreshReviews = "refresh-reviews";

    public static final String kOrderItems = "order-items";
    public static final String kOrderItemsPrefix = "order-items-";
    public static final String kUserOrders = "user-orders";

    public static final String kAllProducts = "all-products";
    public static final String kReviews = "reviews";
    public static final String kReviewsPrefix = "reviews-";
    public static final String kProductDesc = "prodeuct-desc";
    public static final String kFeaturedProducts = "featured_products";
    public static final String kSaleProducts = "sale_products";
    public static final String kRecentProducts = "recent_products";
}
