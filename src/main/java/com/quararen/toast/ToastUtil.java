package com.quararen.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts: through the registered {@link ToastFactory.ToastCreator} when one is set, else a
 * plain Toast. A null context or an empty message shows nothing.
 */
public final class ToastUtil {
    private static ToastFactory.ToastCreator toastCreator;

    private ToastUtil() {
    }

    /** Called at app start; null goes back to plain toasts. */
    public static void setToastCreator(ToastFactory.ToastCreator creator) {
        toastCreator = creator;
    }

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toastCreator != null) {
            toastCreator.show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
