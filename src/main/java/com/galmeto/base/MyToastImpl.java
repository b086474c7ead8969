/*
 * Supplies the toast factory's creator. Plain text messages go through one cached custom toast
 * whose text view is updated in place. The toast is shown only in one app state reported by a
 * utility. Certain network and mute error texts are replaced with Chinese user messages first. If
 * that path fails, a short system toast is posted on the main thread. View, layout and icon toasts
 * are built fresh on each call with the library's builders.
 */
package com.galmeto.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.toast.ToastFactory;
import com.quararen.toast.builder.IconToastBuilder;
import com.quararen.toast.builder.ViewToastBuilder;
import com.quararen.ut.AppCache;
import com.galmeto.base.utils.Utility;

public class MyToastImpl implements ToastFactory.ToastCreator {
    /**
     * Cached across calls, together with tvMsg. Both are built from the context passed on the
     * first call that shows a toast.
     */
    private Toast toast;
    private TextView tvMsg;

    @Override
    public Toast show(Context context, CharSequence msg, int duration, int showLocation, int xOffset, int yOffset) {
        try {
            // Nothing is shown unless the utility returns 1; the cached toast is then returned
            // unchanged, which may be null.
            int appStatus = Utility.getAppSatus(context, context.getPackageName());
            if (appStatus == 1) {
                // The checks run in order and each can overwrite msg. For "failed to connect:
                // timeout", the first replaces it with "network unavailable, check your settings".
                // The later timeout check then looks at that replacement, which no longer contains
                // "timeout".
                if (msg.toString().contains("failed to connect") || msg.toString().contains("Unable to resolve host")) {
                    msg = "网络不可用，请检查你的网络设置";
                }
                if (msg.toString().contains("time out") || msg.toString().contains("timeout")) {
                    // Chinese for "network timeout"; the next replacement means "you have been
                    // muted".
                    msg = "网络超时";
                }
                if (msg.toString().contains("you have been forbidden to speak")) {
                    msg = "您已经被禁言了";
                }
                if (null == toast || null == tvMsg) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                    tvMsg = layout.findViewById(R.id.tvMsg);
                    tvMsg.setText(msg);
                    toast = new Toast(context);
                    toast.setDuration(duration);
                    // Gravity is always centre here; the showLocation argument is not used.
                    toast.setGravity(Gravity.CENTER, xOffset, yOffset);
                    toast.setView(layout);
                } else {
                    tvMsg.setText(msg);
                }
                // The duration is set again on every show because the same toast object is reused
                // with different durations.
                toast.setDuration(duration);
                toast.show();
            }
        } catch (Exception e) {
            // Any failure above falls back to a plain short toast built from the application
            // context, on the main thread, which has the looper a toast needs.
            final CharSequence text = msg;
            // The application context and main looper are used so the fallback does not depend on
            // the caller's context or thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppCache.getContext(), text, Toast.LENGTH_SHORT).show());
        }
        // Returns the cached field. After an exception this may be null, or the toast from an
        // earlier call.
        return toast;
    }

    @Override
    public Toast showView(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        // Not cached: each call builds and shows a new toast, independent of the text-toast field.
        Toast toast = new ViewToastBuilder(context)
                .setView(view)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showLayout(Context context, int layoutId, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new ViewToastBuilder(context)
                .setLayout(layoutId)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showIcon(Context context, CharSequence text, Drawable icon, int gravity, int duration) {
        Toast toast = new IconToastBuilder(context)
                .setText(text)
                .setIcon(icon)
                .setDuration(duration)
                .setGravity(gravity)
                .build();
        toast.show();
        return toast;
    }
}
