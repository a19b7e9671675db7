/*
 * Shows an overlay progress layout inside an app bar. Only the XML constructor inflates that
 * layout; the plain constructor leaves the bar empty. The CustomStyleAppBar attribute set is
 * obtained and recycled but no values are read from it.
 */
package com.cyvono.skyline.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyvono.skyline.R;

public class OverlayProgressView extends AppBarLayout {


    public OverlayProgressView(Context context) {
        super(context);
    }

    public OverlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_overlay_progress,
                this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomStyleAppBar,
                0, 0);

        try {

        } finally {
            a.recycle();
        }
    }
}
