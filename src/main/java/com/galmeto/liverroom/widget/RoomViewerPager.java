/*
 * A ViewPager whose swiping can be switched off through setScrollLocked. While it is locked, the
 * pager neither intercepts nor consumes touches. Its child pages still receive events, and page
 * changes made from code still work.
 */
package com.galmeto.liverroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class RoomViewerPager extends ViewPager {
    boolean scrollLocked;

    public void setScrollLocked(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    public RoomViewerPager(@NonNull Context context) {
        super(context);
    }

    public RoomViewerPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume the gesture, so no page drag begins.
        if (scrollLocked) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touch to the child views, even for horizontal drags.
        if (scrollLocked) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
