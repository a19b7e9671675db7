/*
 * Supplies ViewPager pages from a list of Banner items, each inflated from one slide layout that
 * shows the banner's image and title. Pages are added to the pager when created and removed when
 * destroyed, with the page view itself serving as the key object.
 */
package com.cyvono.skyline.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.models.Banner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidesAdapter extends PagerAdapter {

    Context context;
    ArrayList<Banner> banners;

    public SlidesAdapter(Context context, ArrayList<Banner> items){
        this.context = context;
        this.banners = items;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key is the page view returned by instantiateItem, so identity comparison matches; a
        // key that is not a RelativeLayout makes the cast throw.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the pager explicitly further down.
        View view = layoutInflater.inflate(R.layout.layout_slide_item, container, false);

        Banner banner = banners.get(position);

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);

        // The banner's image name is appended to a fixed upload folder, and Picasso loads that
        // address into the image view in the background.
        String bannerUrl = "http://www.media-host.example/uploads/banners/"+banner.getImage();

        Picasso.get().load(bannerUrl).into(imageView);

        textView.setText(banner.getTitle());

        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        // Detaches the page view from the pager; the list itself is left unchanged.
        viewPager.removeView((RelativeLayout) object);
    }


}
