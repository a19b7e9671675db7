/*
 * An app bar inflated from a search-style layout whose only wired control is a cart button that
 * opens the cart screen. The XML constructor reads its attributes and then forces showCart on, and
 * setupSearchStyleAppBar applies that flag once at the end of each constructor.
 */
package com.cyvono.skyline.components;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.cart.CartActivity;

public class SearchStyleAppBar extends AppBarLayout {

    private Context context;
    private SearchStyleAppBarListener mListener;

    private boolean showLang;
    /**
     * Read only by setupSearchStyleAppBar during construction, so changing it later does not
     * affect the button.
     */
    private boolean showCart;


    public SearchStyleAppBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.appbar_search_style,
                this, true);

        // With no attributes the cart button stays hidden.
        setupSearchStyleAppBar();
    }

    public SearchStyleAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated into this bar so findViewById on it can reach the cart button.
        LayoutInflater.from(context).inflate(R.layout.appbar_search_style,
                this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SearchStyleAppBar,
                    0, 0);

        try {
            showLang = a.getBoolean(R.styleable.SearchStyleAppBar_show_lang, false);
            showCart = a.getBoolean(R.styleable.SearchStyleAppBar_show_cart, false);

            // Overrides the value just read, so the show_cart attribute in XML has no effect.
            showCart = true; // Always

        } finally {
            a.recycle();
        }

        setupSearchStyleAppBar();
    }

    private void setupSearchStyleAppBar() {
        ImageButton cart = findViewById(R.id.actionbar_cart);

        // Always true after the XML constructor; false from the plain constructor.
        if (showCart) {
            cart.setVisibility(VISIBLE);
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the cart activity from the context the bar was built with.
                    Intent intent = new Intent(context, CartActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            cart.setVisibility(GONE);
        }
    }

    public void setListener(SearchStyleAppBarListener mListener) {
        this.mListener = mListener;
    }


    public interface SearchStyleAppBarListener {
        public void onChange(int i);
    }
}
