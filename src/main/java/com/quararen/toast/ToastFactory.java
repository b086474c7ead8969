package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

/**
 * Holds the contract of a toast creator; {@link ToastUtil#setToastCreator} registers one.
 */
public final class ToastFactory {
    private ToastFactory() {
    }

    /** Builds and shows toasts; each method returns the toast it showed. */
    public interface ToastCreator {
        Toast show(Context context, CharSequence msg, int duration, int showLocation, int xOffset, int yOffset);

        Toast showView(Context context, View view, int duration, int gravity, int xOffset, int yOffset);

        Toast showLayout(Context context, @LayoutRes int layoutId, int duration, int gravity, int xOffset, int yOffset);

        Toast showIcon(Context context, CharSequence text, Drawable icon, int gravity, int duration);
    }
}
