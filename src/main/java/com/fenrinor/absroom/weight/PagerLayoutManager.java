/*
 * LinearLayoutManager that makes a RecyclerView page one item at a time and reports page events to
 * an OnViewPagerListener. On window attach it hooks its FixPagerSnapHelper and a child-attach
 * listener to the view. A child attached while it is the only child gives onInitComplete. A
 * detached child gives onPageRelease, with direction taken from the sign of the last scroll delta.
 * An idle scroll state whose snapped position changed gives onPageSelected. currentPosition is
 * shared by these paths. setReloadInterface installs a listener that moves a single reloadView
 * into the current page and forwards events to IreloadInterface, with positions folded by
 * getRealPosition.
 */
package com.fenrinor.absroom.weight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PagerLayoutManager extends LinearLayoutManager {
    private FixPagerSnapHelper snapHelper;
    private OnViewPagerListener listener;
    /**
     * The last dx or dy passed to a scroll call; its sign decides isNext when a page detaches.
     */
    private int lastScrollDelta;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the page last reported; the reload listener ignores releases of other
     * positions.
     */
    private int currentPosition = 0;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        // Only created here; it is attached to the view in onAttachedToWindow.
        initSnapHelper();
    }

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new FixPagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Unhooks the listener from any previous RecyclerView so it does not stay registered there
        // after a reattach.
        if (recyclerView != null) recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(
                childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View viewIdle = snapHelper.findSnapView(this);
                if (viewIdle != null) {
                    int position = getPosition(viewIdle);
                    // Requiring exactly one child means the page has fully settled, and comparing
                    // with currentPosition keeps a second idle on the same page from firing again;
                    // isBottom is true for the last item, for example position 9 of 10.
                    if (listener != null && getChildCount() == 1 && position != currentPosition) {
                        currentPosition = position;
                        listener.onPageSelected(position, position == getItemCount() - 1, viewIdle);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View viewSettling = snapHelper.findSnapView(this);
                if (viewSettling != null) {
                    int position = getPosition(viewSettling);
                }
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positive deltas scroll toward the end of the list.
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // While scrolling, two pages are attached, so this fires only when a lone child
            // appears, as in the first layout.
            if (listener != null && getChildCount() == 1) {
                int position = getPosition(view);
                currentPosition = position;
                listener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A zero delta also counts as moving to the next page.
            if (lastScrollDelta >= 0) {
                if (listener != null) listener.onPageRelease(true, getPosition(view), view);
            } else {
                if (listener != null) listener.onPageRelease(false, getPosition(view), view);
            }
        }
    };


    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    // Wraps an adapter position into the range of the adapter's data list
    private int getRealPosition(int position) {
        // Needs a BaseQuickAdapter; with 5 data items, position 12 maps to 12 % 5 = 2, and
        // positions below 5 are returned unchanged.
        int listSize = ((BaseQuickAdapter) recyclerView.getAdapter()).getData().size();
        if (position >= listSize) {
            return position % listSize;
        }

        return position;
    }

    public interface IreloadInterface {
        /**
         * 释放
         */
        void onPageRelease(boolean isNext, int position, View view);

        /**
         * 选中监听
         */
        void onPageSelected(int position, boolean isBottom, View view);
    }

    public void setReloadInterface(ViewGroup reloadView, IreloadInterface reloadInterface) {

        listener = new OnViewPagerListener() {

            // Makes the -1000 selection below fire only on the first onInitComplete.
            private boolean isInitAttach = false;

            @Override
            public void onInitComplete(View view) {
                ViewGroup viewGroup = (ViewGroup) view;
                // A View can have only one parent, so reloadView is removed from its current one
                // before addView.
                ViewGroup mRlContent = (ViewGroup) reloadView.getParent();
                if (mRlContent != null) {
                    mRlContent.removeView(reloadView);
                }
                viewGroup.addView(reloadView);


                if (reloadInterface != null && !isInitAttach) {
                    // The first page is reported with position -1000 and isBottom false, not
                    // folded through getRealPosition.
                    reloadInterface.onPageSelected(-1000, false, viewGroup);
                }
                isInitAttach = true;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                // Detaches of pages other than the current one, such as a neighbour scrolled off,
                // leave reloadView in place.
                if (currentPosition != position) {
                    return;
                }

                if (null != reloadInterface) {
                    reloadInterface.onPageRelease(isNext, getRealPosition(position), view);
                }

                final ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.removeView(reloadView);

                // Also clears reloadView if it had been added to a parent other than the released
                // view.
                if (reloadView.getParent() != null && reloadView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) reloadView.getParent()).removeView(reloadView);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Relies on the earlier release having removed reloadView from its previous
                // parent.
                viewGroup.addView(reloadView);
                if (null != reloadInterface) {
                    reloadInterface.onPageSelected(getRealPosition(position), isBottom, viewGroup);
                }
            }
        };

    }

}
