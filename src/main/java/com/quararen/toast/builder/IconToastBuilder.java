/*
 * Builds, without showing it, a toast whose view is a vertical layout with an icon above a white
 * text on a rounded translucent black panel. The setters only store values. build reads them
 * together with the display density, so each call makes a fresh view tree, and the caller shows
 * the returned toast.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a toast with an icon above a white text on a dark rounded panel.
 */
public class IconToastBuilder {
    private final Context context;
    private CharSequence text;
    private Drawable icon;
    private int duration = Toast.LENGTH_SHORT;
    private int gravity = Gravity.CENTER;

    public IconToastBuilder(Context context) {
        this.context = context;
    }

    public IconToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public IconToastBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public IconToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public IconToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Toast build() {
        // Sizes are given in dp and scaled by density, so at density 2.0 the padding is 32 px and
        // the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        GradientDrawable background = new GradientDrawable();
        // ARGB black with alpha 0xCC, which makes the panel about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(background);

        ImageView iconView = new ImageView(context);
        // A null icon leaves the image view empty.
        iconView.setImageDrawable(icon);
        layout.addView(iconView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // Half the padding separates the text from the icon above it.
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        // With zero offsets the panel sits exactly where the chosen gravity places it.
        toast.setGravity(gravity, 0, 0);
        return toast;
    }
}
