/*
 * Callback contract for backend results. A login reply arrives already parsed into a user and
 * home-screen lists, while the home reply is handed over as raw JSON.
 */
package com.cyvono.skyline.networking;

import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.models.User;

import java.util.ArrayList;

import org.json.JSONObject;

public interface WebServicesListener {

    void onLoginResult(int resultCode, User user, ArrayList<Banner> banners, ArrayList<Category> categories,
                       ArrayList<Product> featuredProducts, ArrayList<Product> saleProducts, ArrayList<Product> recentProducts);
    void onHomeResult(JSONObject response);

}
