/*
 * Builds, without showing it, a toast around a caller-supplied view or one inflated from a layout
 * id. Duration, gravity and offsets default to short, centred and zero. setView and setLayout
 * write the same field, so whichever is called last wins.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

/**
 * Builds a toast that shows a given view, or a layout inflated from its id.
 */
public class ViewToastBuilder {
    private final Context context;
    private View view;
    private int duration = Toast.LENGTH_SHORT;
    private int gravity = Gravity.CENTER;
    private int xOffset;
    private int yOffset;

    public ViewToastBuilder(Context context) {
        this.context = context;
    }

    public ViewToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ViewToastBuilder setLayout(@LayoutRes int layoutId) {
        // Inflated with no parent, so the layout root's own layout parameters are dropped.
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public ViewToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ViewToastBuilder setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public ViewToastBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public Toast build() {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        // The offsets are in pixels, measured from the edge that the gravity selects.
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }
}
