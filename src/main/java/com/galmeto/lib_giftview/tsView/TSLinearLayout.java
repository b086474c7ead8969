/*
 * A horizontal row that shows a code string as one centred white TextView per character. setCode
 * clears the row first, so each call replaces the previous code. A null code leaves the row empty,
 * just as reset does.
 */
package com.galmeto.lib_giftview.tsView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The code panel over the lucky-gift animation: shows a code one digit to a cell; reset empties it.
 */
public class TSLinearLayout extends LinearLayout {

    public TSLinearLayout(Context context) {
        this(context, null);
    }

    public TSLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCode(String code) {
        removeAllViews();
        if (code == null) {
            return;
        }
        // An empty string adds no cells; every char, digit or not, gets its own cell in string
        // order.
        for (char digit : code.toCharArray()) {
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(digit));
            cell.setTextColor(Color.WHITE);
            cell.setGravity(Gravity.CENTER);
            addView(cell);
        }
    }

    public void reset() {
        removeAllViews();
    }
}
