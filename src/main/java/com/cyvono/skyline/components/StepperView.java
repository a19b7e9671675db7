/*
 * A counter view built from an inflated layout with a minus button, a plus button and a value
 * label. Each constructor inflates the layout before setupStepperView runs, because setup finds
 * those children by id and attaches the click handlers. The fields min, max, step, value and
 * valueListener are shared by the handlers. A click moves value by one step only if the result
 * stays inside min..max. Every click then refreshes the label and notifies the listener.
 */
package com.cyvono.skyline.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvono.skyline.R;

public class StepperView extends LinearLayout {

    private int min = 1;
    private int max = 999999999;
    private int step = 1;
    /**
     * The initializer runs when min is still 1, so this is always 1 here; only the
     * attribute-reading constructor replaces it.
     */
    private int value = min;

    /**
     * May be null; the handlers check before calling it, so no listener is required.
     */
    private ValueListener valueListener;

    public StepperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_stepper_view, this, true);
        setupStepperView();
    }

    public StepperView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_stepper_view, this, true);
        setupStepperView();
    }

    /**
     * Only this constructor reads the XML attributes; defaults, as in the other constructors, are
     * min 1, max 999999999, step 1, and value starts at min.
     */
    public StepperView(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_stepper_view, this, true);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.StepperView, 0, 0);
        try
        {
            min = a.getInteger(R.styleable.StepperView_min, 1);
            max = a.getInteger(R.styleable.StepperView_max, 999999999);
            step = a.getInteger(R.styleable.StepperView_step, 1);
            value = a.getInteger(R.styleable.StepperView_value, min);
        }
        finally
        {
            a.recycle();
        }
        setupStepperView();
    }

    /**
     * Must be called after inflation, or the findViewById calls return null and setting the click
     * listeners throws.
     */
    private void setupStepperView() {
        final TextView minus = findViewById(R.id.stepper_view_minus);
        final TextView plus = findViewById(R.id.stepper_view_plus);
        final TextView valueTextView = findViewById(R.id.stepper_view_value);

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("StepperView","minus clicked :) ");
                // A step that would pass min is skipped, not clamped. For example, value 2, step
                // 5, min 1 gives 2-5=-3, which is below 1, so value stays 2. The label and the
                // listener still get 2.
                if ((value-step) >= min)
                    value -= step;
                valueTextView.setText(""+value);
                if (valueListener != null)
                    valueListener.onChange(value);
            }
        });

        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("StepperView","plus clicked :) ");
                // Same rule at the top: with the default max 999999999 and step 1, a value of
                // 999999999 stays unchanged.
                if ((value + step) <= max)
                    value += step;
                valueTextView.setText(""+value);
                if (valueListener != null)
                    valueListener.onChange(value);
            }
        });

        valueTextView.setText(""+value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value as given, without checking it against min..max and without calling the
     * listener. Later clicks step from whatever was set.
     */
    public void setValue(final int newValue)
    {
        value = newValue;
        ((TextView)findViewById(R.id.stepper_view_value)).setText("" + value);
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Called with the value after each minus or plus click, whether or not it changed.
     */
    public interface ValueListener {
        void onChange(int value);
    }
}
