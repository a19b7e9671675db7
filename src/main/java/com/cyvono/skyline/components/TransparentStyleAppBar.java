/*
 * A toolbar-like view that inflates a layout and shows back, filter, favorite and cart buttons
 * plus a title. The two-argument constructor reads flags, title and colors from XML attributes.
 * setupSearchStyleAppBar then applies them once: tint, background, title text, and for each button
 * either VISIBLE with a click handler or GONE. The one-argument constructor reads nothing, so all
 * flags stay false and every button is hidden. Back either pops the fragment back stack or
 * finishes the activity, and cart starts CartActivity, both through the stored context.
 */
package com.cyvono.skyline.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.cart.CartActivity;

public class TransparentStyleAppBar extends LinearLayout {

    /**
     * These flags are read only during setup, so changing them later has no effect on the visible
     * buttons.
     */
    private boolean showBack;
    private boolean showFilter;
    private boolean showFav;
    private boolean showCart;
    private boolean showDone;
    private boolean isFragment;
    private String title;
    private int bgColor;
    private int tintColor;
    /**
     * The click handlers cast this to Activity or FragmentActivity, so it must be an activity
     * context or the back click throws ClassCastException.
     */
    private Context context;

    private SearchStyleAppBarListener mListener;

    /**
     * No attributes are available here, so colors are 0 and title is null when setup runs.
     */
    public TransparentStyleAppBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.appbar_trans_style, this, true);
        setupSearchStyleAppBar();
    }

    public TransparentStyleAppBar(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
        // Setup runs after the layout is inflated because it looks up children by id.
        LayoutInflater.from(context).inflate(R.layout.appbar_trans_style, this, true);
        // The attributes come from the CustomStyleAppBar styleable. The TypedArray is recycled in
        // finally so it is released even if a read throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomStyleAppBar, 0, 0);
        try
        {
            showBack = a.getBoolean(R.styleable.CustomStyleAppBar_show_back, false);
            showFilter = a.getBoolean(R.styleable.CustomStyleAppBar_show_filter, false);
            showFav = a.getBoolean(R.styleable.CustomStyleAppBar_show_fav, false);
            showCart = a.getBoolean(R.styleable.CustomStyleAppBar_show_cart, false);
            showDone = a.getBoolean(R.styleable.CustomStyleAppBar_show_done, false);
            // getString returns null when the attribute is absent; the title view then shows no
            // text.
            title = a.getString(R.styleable.CustomStyleAppBar_title);
            bgColor = a.getColor(R.styleable.CustomStyleAppBar_bgColor, 0);
            tintColor = a.getColor(R.styleable.CustomStyleAppBar_tintColor, 0);
            isFragment = a.getBoolean(R.styleable.CustomStyleAppBar_isFragment, false);
        }
        finally
        {
            a.recycle();
        }
        setupSearchStyleAppBar();
    }

    /**
     * Runs once per instance, after inflation, and reads the fields set by the constructor. Colors
     * are applied before visibility, so hidden buttons are tinted too.
     */
    private void setupSearchStyleAppBar() {
        final LinearLayout appBarLayout = findViewById(R.id.appbarlayout);
        final ImageButton back = findViewById(R.id.actionbar_back);
        final ImageButton filter = findViewById(R.id.actionbar_filter);
        final ImageButton favorite = findViewById(R.id.actionbar_favorite);
        final ImageButton cart = findViewById(R.id.actionbar_cart);
        final TextView title = findViewById(R.id.actionbar_title);

        back.setColorFilter(tintColor);
        filter.setColorFilter(tintColor);
        favorite.setColorFilter(tintColor);
        cart.setColorFilter(tintColor);
        title.setTextColor(tintColor);

        title.setText(this.title);
        appBarLayout.setBackgroundColor(this.bgColor);

        if (showBack) {
            back.setVisibility(VISIBLE);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFragment decides what back means. If true, the top fragment transaction is
                    // popped and the activity stays open. Otherwise the whole activity finishes.
                    if(isFragment) {
                        ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
                    } else {
                        ((Activity) context).finish();
                    }
                }
            });
        } else
            back.setVisibility(GONE);

        if (showFilter) {
            filter.setVisibility(VISIBLE);
            filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else
            filter.setVisibility(GONE);

        if (showFav) {
            favorite.setVisibility(VISIBLE);
            favorite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else
            favorite.setVisibility(GONE);

        if (showCart) {
            cart.setVisibility(VISIBLE);
            cart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new CartActivity is started on each click; no intent flags are set, so
                    // repeated taps can stack several copies.
                    Intent cartActivity = new Intent(context, CartActivity.class);
                    context.startActivity(cartActivity);
                }
            });
        } else
            cart.setVisibility(GONE);
    }

    /**
     * Updates both the field and the label, so the view shows the new title at once without
     * running setup again.
     */
    public void setTitle(String title) {
        this.title = title;
        ((TextView)findViewById(R.id.actionbar_title)).setText(title);
    }

    public void setListener(SearchStyleAppBarListener mListener) {
        this.mListener = mListener;
    }


    public interface SearchStyleAppBarListener {
        void onChange(int value);
    }
}
