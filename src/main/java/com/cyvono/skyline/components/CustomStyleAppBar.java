/*
 * Builds an app bar from one inflated layout holding back, filter, favorite and cart buttons plus
 * a title. XML attributes decide which buttons show, the title, and the background and tint
 * colors, and setupSearchStyleAppBar applies them once at the end of each constructor. Back either
 * pops the fragment back stack or finishes the activity, depending on isFragment, and cart opens
 * the cart screen. setTitle changes the title afterwards.
 */
package com.cyvono.skyline.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.cart.CartActivity;

public class CustomStyleAppBar extends AppBarLayout {
    private Context context;
    private SearchStyleAppBarListener mListener;

    /**
     * Each flag defaults to false when its attribute is absent, which hides that button.
     */
    private boolean showBack;
    private boolean showFilter;
    private boolean showFav;
    private boolean showCart;
    private boolean showDone;
    private String title;

    /**
     * Only the XML constructor sets these; from the plain constructor both stay 0, a fully
     * transparent color.
     */
    private int tintColor;
    private int bgColor;

    private boolean isTransparent;
    /**
     * When true, back pops the fragment back stack instead of finishing the activity.
     */
    private boolean isFragment;

    public CustomStyleAppBar(Context context) {
        super(context);
        this.context = context;
        // attachToRoot is true so the layout's views become children of this bar and findViewById
        // on it can reach them.
        LayoutInflater.from(context).inflate(R.layout.appbar_custom_style,
                this, true);

        // With no attributes every button stays hidden.
        setupSearchStyleAppBar();
    }

    public CustomStyleAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.appbar_custom_style,
                this, true);

        // The TypedArray must be recycled after use; the finally block does so even if a read
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomStyleAppBar,
                0, 0);

        try {
            showBack = a.getBoolean(R.styleable.CustomStyleAppBar_show_back, false);
            showFilter = a.getBoolean(R.styleable.CustomStyleAppBar_show_filter, false);
            showFav = a.getBoolean(R.styleable.CustomStyleAppBar_show_fav, false);
            showCart = a.getBoolean(R.styleable.CustomStyleAppBar_show_cart, false);
            showDone = a.getBoolean(R.styleable.CustomStyleAppBar_show_done, false);
            // A missing title attribute gives null, which the title view shows as empty text.
            title = a.getString(R.styleable.CustomStyleAppBar_title);

            // When an attribute is missing, the background falls back to white and the tint to a
            // color resource.
            bgColor = a.getColor(R.styleable.CustomStyleAppBar_bgColor, getResources().getColor(R.color.white));
            tintColor = a.getColor(R.styleable.CustomStyleAppBar_tintColor, getResources().getColor(R.color.lightStatusTint));

            isFragment = a.getBoolean(R.styleable.CustomStyleAppBar_isFragment, false);

        } finally {
            a.recycle();
        }

        setupSearchStyleAppBar();
    }
    private void setupSearchStyleAppBar() {
        // The background is set on the inner view with this id from the inflated layout.
        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout);

        appBarLayout.setBackgroundColor(bgColor);

        ImageButton back = findViewById(R.id.actionbar_back);
        ImageButton filter = findViewById(R.id.actionbar_filter);
        ImageButton fav = findViewById(R.id.actionbar_favorite);
        ImageButton cart = findViewById(R.id.actionbar_cart);
        TextView textView = findViewById(R.id.actionbar_title);

        // The tint is applied to all four buttons and the title even when a button is hidden.
        back.setColorFilter(tintColor);
        filter.setColorFilter(tintColor);
        fav.setColorFilter(tintColor);
        cart.setColorFilter(tintColor);
        textView.setTextColor(tintColor);

        textView.setText(title);

        if (showBack) {
            back.setVisibility(VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be a FragmentActivity when isFragment is true and an
                    // Activity otherwise, or the cast throws.
                    if (isFragment) {
                        ((FragmentActivity)context).getSupportFragmentManager().popBackStack();
                    } else {
                        ((Activity)context).finish();
                    }
                }
            });
        } else {
            back.setVisibility(GONE);
        }

        if (showFilter) {
            filter.setVisibility(VISIBLE);
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            filter.setVisibility(GONE);
        }

        if (showFav) {
            fav.setVisibility(VISIBLE);
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            fav.setVisibility(GONE);
        }

        if (showCart) {
            cart.setVisibility(VISIBLE);
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the cart activity from the context the bar was created with.
                    Intent intent = new Intent(context, CartActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            cart.setVisibility(GONE);
        }
    }

    /**
     * Setup reads the title field only once, so the on-screen text has to be updated here too.
     */
    public void setTitle(String title) {
        this.title = title;

        TextView textView = findViewById(R.id.actionbar_title);
        textView.setText(title);
    }

    public void setListener(SearchStyleAppBarListener mListener) {
        this.mListener = mListener;
    }



    public interface SearchStyleAppBarListener {
        public void onChange(int i);
    }
}
