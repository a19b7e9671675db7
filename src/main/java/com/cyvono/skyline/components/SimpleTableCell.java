/*
 * A row view inflated from a table-cell layout that shows an optional icon and a text label. Each
 * constructor inflates the layout, reads icon and label from the SimpleTableCell attributes when
 * attributes are given, and then pushes both into the layout's image and text views once.
 */
package com.cyvono.skyline.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvono.skyline.R;

public class SimpleTableCell extends LinearLayout {

    private String label;
    /**
     * Stays null when no icon is given, and setImageDrawable(null) then leaves the image view
     * empty.
     */
    private Drawable resIcon;

    public SimpleTableCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_simple_table_cell,
                this, true);
        // label and resIcon are still null here, so the cell starts with no text or image.
        setupSimpleTableCell();
    }

    public SimpleTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true so the cell's text and image views become children of this layout
        // and findViewById on it can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_table_cell,
                this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SimpleTableCell,
                0, 0);

        try {
            // A missing attribute yields null.
            resIcon = a.getDrawable(R.styleable.SimpleTableCell_icon);

            label = a.getString(R.styleable.SimpleTableCell_label);
            

        } finally {
            a.recycle();
        }

        setupSimpleTableCell();
    }

    public SimpleTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_simple_table_cell,
                this, true);

        // Unlike the two-argument constructor, this one passes defStyleAttr, so a style from the
        // theme can supply icon and label when the XML leaves them out.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SimpleTableCell,
                defStyleAttr, 0);
        resIcon = a.getDrawable(R.styleable.SimpleTableCell_icon);
        label = a.getString(R.styleable.SimpleTableCell_label);
        a.recycle();

        setupSimpleTableCell();
    }

    private void setupSimpleTableCell() {
        // Both views must come from the inflated layout, so this runs only after inflation in each
        // constructor.
        TextView textView = findViewById(R.id.simple_table_cell_title);
        ImageView imageView = findViewById(R.id.simple_table_cell_icon);

        // A null label shows as empty text.
        textView.setText(label);

        imageView.setImageDrawable(resIcon);


    }
}
