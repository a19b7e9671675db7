/*
 * Supplies pages to a ViewPager, one per Shot in a list, each page inflated from one layout that
 * holds an image view, a video view and a web view. instantiateItem picks one of those by the
 * shot's numeric type, makes it visible and loads the shot's file into it. The pager keys each
 * page by the returned view itself, so isViewFromObject and destroyItem work on that same object.
 * The list is held by reference, so the page count follows its current size.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Shot;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShotsAdapter extends PagerAdapter {
    Context context;
    /**
     * Assigned directly from the constructor argument, so getCount reads the size of the caller's
     * own list on each call.
     */
    ArrayList<Shot> shots;

    public ShotsAdapter(Context context, ArrayList<Shot> items){
        this.context = context;
        this.shots = items;
    }

    @Override
    public int getCount() {
        return shots.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
       // The key object is the page view that instantiateItem returned, so an identity comparison
       // matches; any other object type makes the cast throw.
       return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the pager explicitly below; attaching
        // here as well would add it twice.
        View view = layoutInflater.inflate(R.layout.layout_shot_item, container, false);

        Shot shot = shots.get(position);
        // Only types 2, 5 and 6 fill a view; any other type returns the inflated page with none of
        // the three made visible here.
        switch (shot.getType()) {
            case 2: // Image
                setImageView(view, shot);
                break;
            case 5: // Video
                setVideoView(view, shot);
                break;
            case 6: // YouTube embed
                setWebView(view, shot);
                break;
            default:
                break;
        }

        // The page must be a child of the pager before it can be laid out, and the returned view
        // is the key later handed back to isViewFromObject and destroyItem.
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);

        return view;
    }

    private void setImageView(View view, Shot shot) {
        ImageView imageView = view.findViewById(R.id.shot_image);
        imageView.setVisibility(View.VISIBLE);

        // The shot's file name is appended unchanged to a fixed upload folder, so file "a.jpg" is
        // requested as that folder's a.jpg.
        String path = "http://www.media-host.example/uploads/shots/"+shot.getFile();
        Log.d("ShotPath", path);

        // Picasso fetches the image in the background and sets it on the view when it arrives.
        Picasso.get().load(path).into(imageView);
    }
    private void setVideoView(View view, Shot shot) {
        VideoView videoView = view.findViewById(R.id.shot_videoview);
        videoView.setVisibility(View.VISIBLE);

        String path = "http://www.media-host.example/uploads/shots/"+shot.getFile();
        Log.d("ShotPath", path);

        // The controller gives play, pause and seek controls bound to this video view.
        MediaController mediaController = new MediaController(context);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        videoView.setVideoPath(path);
        videoView.requestFocus();
        // Playback starts as soon as the page is created, and the pager also creates pages next to
        // the visible one, so a video can start before it is shown.
        videoView.start();

    }

    private void setWebView(View view, Shot shot) {
        WebView webView = view.findViewById(R.id.shot_webview);
        webView.setVisibility(View.VISIBLE);

        // The embedded player runs script, so JavaScript is enabled; the chrome client handles
        // browser-level features for the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // With a plain WebViewClient set, links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setKeepScreenOn(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);

        // For this type the shot's file is used as the video id, which getYoutubeHTML2
        // HTML-escapes into the embed address.
        String html = getYoutubeHTML2(shot.getFile());
        Log.d("ShotPath", html);

        // The markup is loaded directly with an empty base URL; the iframe's absolute source is
        // fetched on its own.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

    }

    /**
     * Builds a bare iframe filling its parent; the id is HTML-escaped so quotes or angle brackets
     * in it cannot break out of the src attribute.
     */
    public String getYoutubeHTML(String vidId){
       return "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"
                + TextUtils.htmlEncode(vidId) + "\" frameborder=\"0\" allowfullscreen></iframe>";
    }

    /**
     * Wraps the embed iframe in a full HTML document whose body has no border or padding; id "abc"
     * gives a src ending in /embed/abc.
     */
    public String getYoutubeHTML2(String videoId) {
        return "<html><head></head><body style=\"border: 0; padding: 0\">"
                + "<iframe type=\"text/html\" "
                + "class=\"youtube-player\" "
                + "width= 100%\"\" "
                + "height= 95%\"\" "
                + "src=\"https://www.youtube.com/embed/"
                + TextUtils.htmlEncode(videoId)
                + "\" "
                + "frameborder=\"0\"></iframe></body></html>";
    }


    /**
     * Removes the same view instantiateItem added, and destroys its WebView so an embed stops;
     * the cast assumes a RelativeLayout root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView((RelativeLayout) object);
        ((WebView) ((View) object).findViewById(R.id.shot_webview)).destroy();
    }
}
