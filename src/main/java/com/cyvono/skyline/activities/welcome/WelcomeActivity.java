/*
 * Startup screen that chooses between a returning-user path and a new-user path, using values
 * saved in the private "UserInfo" preferences. If a stored user id parses to a positive number and
 * the key is non-null, it copies both into SharedMemory, shows the progress bar and calls
 * WebServices.login. The login listener rewrites the saved key and id from the returned user, puts
 * the user and the five home-screen lists into SharedMemory, and then opens MainTabsActivity.
 * Otherwise it opens SetupLangActivity at once. Both paths call finish(), so pressing back never
 * returns to this screen.
 */
package com.cyvono.skyline.activities.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.MainTabsActivity;
import com.cyvono.skyline.activities.setup.SetupLangActivity;
import com.cyvono.skyline.models.Banner;
import com.cyvono.skyline.models.Category;
import com.cyvono.skyline.models.Product;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.networking.WebServices;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

public class WelcomeActivity extends AppCompatActivity
{
  private static final String TAG = "WelcomeActivity";
  
  private ProgressBar progressBar;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_welcome);
    // Hides both the navigation bar and the status bar, so the splash layout covers the whole
    // screen.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
      View.SYSTEM_UI_FLAG_FULLSCREEN);
    
    progressBar = this.findViewById(R.id.progress_bar);
  
    final SharedPreferences settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
  
    String key = settings.getString("key", "");
    // The default "0" means a missing id fails the userId > 0 test below, which sends a first
    // launch to the setup flow.
    String userIdString = settings.getString("user_id", "0");
    String language = settings.getString("app_language", "en");
  
    // Publishes the language through SharedMemory under "app_language" and falls back to "en" if
    // the stored value is null.
    SharedMemory.set("app_language", "" + (language == null ? "en" : language));
    
    // The id stays -1 when parsing fails; for example "abc" throws NumberFormatException, the
    // stack trace is printed, and the user is sent to setup.
    int userId = -1;
    try
    {
      userId = Integer.parseInt(userIdString);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // Both conditions must hold. A stored id of 0, or an unparseable one, skips login entirely.
    if ((key != null) && (userId > 0))
    {
      SharedMemory.set("key", key);
      SharedMemory.set("user_id", "" + userId);
    
      progressBar.setVisibility(View.VISIBLE);
    
      WebServices.login(userId, key, null, new WebServices.LoginListener()
      {
        @Override
        public void onResult(int status, User user, ArrayList<Banner> arrBanners, ArrayList<Category>
          arrCategories, ArrayList<Product> arrRecentProducts, ArrayList<Product> arrFeaturedProducts,
          ArrayList<Product> arrSaleProducts)
        {
          // Persists the credentials returned by the server so the next launch logs in with them.
          // commit() writes synchronously, so the values are saved before the next activity
          // starts.
          SharedPreferences.Editor editor = settings.edit();
          editor.putString("key", user.getKey());
          editor.putString("user_id", "" + user.getUserId());
          editor.commit();
        
          // Save user info
          SharedMemory.set("user", user);
          // Each list is stored under a fixed string key, and code that reads SharedMemory must
          // use exactly these keys.
          SharedMemory.set("banners", arrBanners);
          SharedMemory.set("categories", arrCategories);
          SharedMemory.set("recent_products", arrRecentProducts);
          SharedMemory.set("featured_products", arrFeaturedProducts);
          SharedMemory.set("sale_products", arrSaleProducts);
        
          progressBar.setVisibility(View.INVISIBLE);
          Intent intent = new Intent(WelcomeActivity.this, MainTabsActivity.class);
          startActivity(intent);
          // finish() removes this activity from the back stack once the main tabs are open.
          finish();
        }
      });
    }
    else
    {
      Intent intent = new Intent(WelcomeActivity.this, SetupLangActivity.class);
      startActivity(intent);
      finish();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}
