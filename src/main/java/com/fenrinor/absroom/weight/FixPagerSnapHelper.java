/*
 * Pager-style snap helper for RecyclerView that centers the snapped item, except when the first
 * item sits at the start edge or the last item at the end edge; there it stops scrolling and
 * reports a zero distance. It keeps the RecyclerView given to attachToRecyclerView, and onFling,
 * distanceToCenter and the snap scroller all read that field. Flings snap only above 3500 pixels
 * per second on either axis, and then a custom LinearSmoothScroller moves to the position chosen
 * by findTargetSnapPosition. Orientation helpers are created lazily and cached.
 */
package com.fenrinor.absroom.weight;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class FixPagerSnapHelper extends PagerSnapHelper {
    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    /**
     * Set only in attachToRecyclerView and null until then.
     */
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // super.attachToRecyclerView can already snap the current view, which calls
        // distanceToCenter and reads this field, so it must be stored first.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[0] is the x distance and out[1] the y distance; an axis the layout manager cannot
        // scroll gets 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        // An exact edge match means the first item is flush with the start or the last item is
        // flush with the padded end, so the snap leaves it against the edge instead of pulling it
        // to the center.
        if ((helper.getDecoratedStart(targetView) == 0 && recyclerView.getChildAdapterPosition(targetView) == 0) ||
                (helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding() &&
                        recyclerView.getChildAdapterPosition(targetView) == recyclerView.getAdapter().getItemCount() - 1)) {
            recyclerView.stopScroll();    //防止滑动到底部，还可以继续滑动
            return 0;
        }
        // With clipping, the target is the center of the padded area; for start padding 20 and
        // total space 1000 that is 520, so a child starting at 300 with height 400 gives 300 + 200
        // - 520 = -20.
        if (layoutManager.getClipToPadding()) {
            return helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
                    - (helper.getStartAfterPadding() + helper.getTotalSpace() / 2);

        } else {
            // Without clipping, half of getEnd() is used as the center.
            return helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
                    - (helper.getEnd() / 2);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        // Flings at or below this speed return false, which lets RecyclerView run its own fling.
        int minFlingVelocity = 3500;
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX,
                                  int velocityY) {
        // LinearLayoutManager provides scroll vectors, so it passes this check.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }

        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // No target position also returns false, leaving the fling to RecyclerView.
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // The helper may not be attached, in which case the scroller does nothing when it
                // reaches its target.
                if (recyclerView == null) {
                    return;
                }
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration comes from the longer axis; a zero time leaves the action unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives 30 ms per inch of travel; at 480 dpi that is 0.0625 ms per pixel, before
                // deceleration stretches the time.
                return 30f / displayMetrics.densityDpi;
            }
        };
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Built from the first layout manager passed in and reused for every later call.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
