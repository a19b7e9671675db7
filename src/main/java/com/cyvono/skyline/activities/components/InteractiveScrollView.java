/*
 * Extends ScrollView to notify a listener when scrolling reaches the top or bottom of the content,
 * checked on each scroll change before ScrollView handles it.
 */
package com.cyvono.skyline.activities.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    /**
     * Receiver of the edge callbacks; while it is null, scroll changes notify no one.
     */
    InteractiveScrollListener mListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = this.getChildAt(this.getChildCount() - 1);

        // Gap below the visible area, e.g. child bottom 2000, height 800 and scrollY 1200 give 0,
        // which is the bottom.
        int d = view.getBottom() - (this.getHeight() + this.getScrollY());

        // Content that fits the view exactly (bottom 800, height 800, scrollY 0) fires both
        // callbacks in one call.
        if(d == 0 && mListener != null) mListener.onBottomReached();

        if(this.getScrollY() == 0 && mListener != null){
            mListener.onTopReached();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface InteractiveScrollListener {
        void onBottomReached();
        void onTopReached();
    }

    public InteractiveScrollListener getListener() {
        return mListener;
    }

    public void setListener(InteractiveScrollListener mListener) {
        this.mListener = mListener;
    }
}
