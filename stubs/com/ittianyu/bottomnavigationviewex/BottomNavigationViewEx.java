// Stand-in for ittianyu's BottomNavigationViewEx (not served by any registry): a support-design
// 27.0.2 BottomNavigationView with switches for the label animation and the shifting modes. They
// reach the design library's internal menu and item views by reflection, as that library gives
// no public switch for them.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: labels keep one size and icons do not move when an item is selected (the item views'
     * shift amount becomes 0, both scale factors 1, and the large label takes the small label's
     * text size).
     */
    public void enableAnimation(boolean enable) {
        BottomNavigationMenuView menuView = menuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            if (!(child instanceof BottomNavigationItemView)) {
                continue;
            }
            if (!enable) {
                TextView small = (TextView) getField(BottomNavigationItemView.class, child, "mSmallLabel");
                TextView large = (TextView) getField(BottomNavigationItemView.class, child, "mLargeLabel");
                setField(BottomNavigationItemView.class, child, "mShiftAmount", 0);
                setField(BottomNavigationItemView.class, child, "mScaleUpFactor", 1f);
                setField(BottomNavigationItemView.class, child, "mScaleDownFactor", 1f);
                large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
            }
        }
        refresh(menuView);
    }

    /** Whether the selected item is wider than the others (the menu view's shifting mode). */
    public void enableShiftingMode(boolean enable) {
        BottomNavigationMenuView menuView = menuView();
        setField(BottomNavigationMenuView.class, menuView, "mShiftingMode", enable);
        refresh(menuView);
    }

    /** Whether unselected items hide their labels (each item view's shifting mode). */
    public void enableItemShiftingMode(boolean enable) {
        BottomNavigationMenuView menuView = menuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            if (child instanceof BottomNavigationItemView) {
                ((BottomNavigationItemView) child).setShiftingMode(enable);
            }
        }
        refresh(menuView);
    }

    private BottomNavigationMenuView menuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        throw new IllegalStateException("BottomNavigationMenuView not found");
    }

    // Re-applies each item's checked state so the new settings show at once.
    private static void refresh(BottomNavigationMenuView menuView) {
        if (menuView.getChildCount() > 0) {
            menuView.updateMenuView();
        }
        menuView.requestLayout();
    }

    private static Object getField(Class<?> owner, Object target, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    private static void setField(Class<?> owner, Object target, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set " + name, e);
        }
    }
}
