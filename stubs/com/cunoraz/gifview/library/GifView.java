// Stand-in for GifView by Cunoraz (com.cunoraz.gifview.library, not served by any registry): the
// app uses it only as a loading indicator that it shows and hides, so here it is an indeterminate
// ProgressBar instead of an animated GIF.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class GifView extends ProgressBar {
    public GifView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
