/*
 * A chat RecyclerView with a vertical LinearLayoutManager. On each ACTION_DOWN it calls resetState
 * on the attached PanelSwitchHelper unless the touch lands inside a row's nickname or left
 * portrait view. The item touch listener always returns false, so scrolling and item clicks go
 * ahead as usual. Until setPanelSwitchHelper is called, touches do nothing extra.
 */
package com.galmeto.module.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    PanelSwitchHelper panelSwitchHelper;

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }

    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context));
        addOnItemTouchListener(new OnItemTouchListener() {
            boolean isTouchInside(View view, MotionEvent e) {
                if (view == null) return false;
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                int x = loc[0];
                int y = loc[1];
                // Compares screen coordinates from getLocationOnScreen with raw event coordinates,
                // and the edges are exclusive. For a view at x=100 with width 50, a rawX of 120 is
                // inside, but 100 and 150 are outside.
                return x < e.getRawX() && e.getRawX() < x + view.getWidth()
                        && y < e.getRawY() && e.getRawY() < y + view.getHeight();
            }

            public void hidePanel() {
                if (panelSwitchHelper != null) {
                    panelSwitchHelper.resetState();
                }
            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // Finds the row under the touch using the RecyclerView's local coordinates.
                    View v = rv.findChildViewUnder(e.getX(), e.getY());
                    // A touch on empty space with no row under it resets the panel.
                    if (v == null) {
                        hidePanel();
                        return false;
                    }
                    View head = v.findViewById(R.id.message_item_nickname);
                    View head2 = v.findViewById(R.id.message_item_portrait_left);
                    // Rows whose layout lacks either view always reset the panel, even though a
                    // touch inside either view alone is enough to keep it.
                    if (head == null || head2 == null) {
                        hidePanel();
                        return false;
                    }
                    if (!isTouchInside(head, e) && !isTouchInside(head2, e)) {
                        hidePanel();

                    }
                }
                // Because this always returns false, the gesture is never taken over, and this
                // listener's onTouchEvent is never called.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }
}
