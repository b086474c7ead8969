/*
 * Shows a full-screen popup whose content view comes from a subclass, with a separate
 * half-transparent black mask window behind it. show() first adds the mask to the activity's
 * window, then centres the popup and fades the mask in over 200 ms. dismiss() closes the popup at
 * once and fades the mask out, removing it when the fade ends. The mask lives in maskView, which
 * show, addMask, removeMask and dismiss all share; a newer mask from a later show() is never
 * removed by an older fade.
 */
package com.galmeto.base.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.base.R;

public abstract class BasePopup extends PopupWindow {
    public View view;
    public Context mContext;
    private WindowManager windowManager;
    public View maskView;

    public BasePopup(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getView() is called from this constructor, before a subclass's own field initialisers
        // have run, so an implementation must not rely on subclass fields.
        view = getView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.anim_chat_link_pup);
        // Colour 0x00000000 has alpha zero, so the popup window itself draws nothing behind its
        // content.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public abstract View getView();

    public void show(Activity mActivity) {
        //添加透明蒙版
        addMask(mActivity.getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken());
        //显示Popup
        showAtLocation((View) mActivity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Animates the mask that addMask just created; "Alpha" resolves to setAlpha on the view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "Alpha", 0f, 1f);
        alpha.setDuration(200);
        alpha.start();
    }

    /**
     * TYPE_APPLICATION_PANEL needs the activity window's token, taken from the content view in
     * show(). Each call removes any previous mask and creates a new maskView in the field.
     */
    private void addMask(IBinder windowToken) {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        param.format = PixelFormat.TRANSLUCENT;
        param.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        param.token = windowToken;

        removeMask();
        maskView = new View(mContext);
        // ARGB 0x7f000000 is black at alpha 127 of 255, roughly half opacity.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setFitsSystemWindows(false);
        windowManager.addView(maskView, param);
    }

    public void removeMask() {
        // isAttachedToWindow exists only from API 19, hence the KITKAT check. A null or detached
        // mask is left as is, so calling this a second time does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && maskView != null && maskView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void dismiss() {
        // Keeps the mask being faded so the end callback can tell whether show() replaced it
        // meanwhile. For example, if dismiss is followed by show within 200 ms, addMask has
        // already removed this mask and set a new one, so mask != maskView and the new mask stays.
        final View mask = maskView;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "Alpha", 1f, 0f);
        alpha.setDuration(200);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (maskView == mask) {
                    removeMask();
                }
            }
        });
        // Only the mask fades; the popup itself closes immediately.
        super.dismiss();
    }
}
