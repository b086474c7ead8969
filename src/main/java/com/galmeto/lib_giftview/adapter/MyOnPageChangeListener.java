/*
 * Slides a tab indicator between four quarter-width slots of the screen when the ViewPager selects
 * a page, and forwards the page number to a callback. setIndicator measures the screen and stores
 * the slot offsets. onPageSelected animates from the previous page's slot to the new page's slot.
 * The previous page is read from and written back to the static GiftDialogFragment.currentPage, so
 * that field is shared state that must hold the shown page. Without setIndicator the offsets stay
 * 0 and no indicator is animated, but the callback still fires.
 */
package com.galmeto.lib_giftview.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.lib_giftview.view.GiftDialogFragment;

@NBSInstrumented
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private View indicatorView;
    private String label = "";
    private int originalWidth;
    private int quarterWidth;
    private int halfWidth;
    /**
     * Start offset of page 0; it stays 0.
     */
    private int originPosition = 0;
    private int startOffset;
    private int threeQuarterWidth;
    private onPageChangeListener pageListener;

    public MyOnPageChangeListener(onPageChangeListener listener){
        MyOnPageChangeListener myOnPageChangeListener = this;
        myOnPageChangeListener.pageListener=listener;
        myOnPageChangeListener.label=label;
    }

    /**
     * 设置indicatorView
     */
    public void setIndicator(ImageView indicatorView,Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // Integer division comes first: a 1082 px wide screen gives 270, 540 and 810, exact
        // multiples of one quarter.
        quarterWidth = dm.widthPixels / 4;
        halfWidth = dm.widthPixels / 4*2;
        threeQuarterWidth = dm.widthPixels / 4*3;
        startOffset = dm.widthPixels / 4;

        // The indicator takes its width and offset from the quarter worked out above.
        if (indicatorView != null) {
            this.indicatorView = indicatorView;
            // The width from the layout is stored before it is replaced.
            originalWidth = this.indicatorView.getLayoutParams().width;
            indicatorView.getLayoutParams().width = startOffset;
            Matrix matrix = new Matrix();
            // The image inside the view is shifted right by one quarter; this only shows if the
            // view draws with its image matrix.
            matrix.postTranslate(startOffset, 0);
            indicatorView.setImageMatrix(matrix);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The enter and exit calls bracket the body; any new return path must still reach the exit
        // call.
        NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
        Animation animation = null;
        // Offsets for a 1080 px screen: going from page 2 to page 0 runs from 540 to 0. A new or
        // old page outside 0 to 3 leaves animation null, so nothing moves.
        switch (arg0) {
            case 0:
                switch (GiftDialogFragment.currentPage) {
                    case 0:
                        animation = new TranslateAnimation(originPosition, 0, 0, 0);
                        break;
                    case 1:
                        animation = new TranslateAnimation(quarterWidth, 0, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(halfWidth, 0, 0, 0);
                        break; case 3:
                        animation = new TranslateAnimation(threeQuarterWidth, 0, 0, 0);
                        break;
                }
                break;
            case 1:
                switch (GiftDialogFragment.currentPage) {
                    case 0:
                        animation = new TranslateAnimation(originPosition, quarterWidth, 0, 0);
                        break;
                    case 1:
                        animation = new TranslateAnimation(quarterWidth, quarterWidth, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(halfWidth, quarterWidth, 0, 0);
                        break; case 3:
                        animation = new TranslateAnimation(threeQuarterWidth, quarterWidth, 0, 0);
                        break;
                }
                break;
            case 2:
                switch (GiftDialogFragment.currentPage) {
                    case 0:
                        animation = new TranslateAnimation(originPosition, halfWidth, 0, 0);
                        break;
                    case 1:
                        animation = new TranslateAnimation(quarterWidth, halfWidth, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(halfWidth, halfWidth, 0, 0);
                        break; case 3:
                        animation = new TranslateAnimation(threeQuarterWidth, halfWidth, 0, 0);
                        break;
                }

                break;
            case 3:
                switch (GiftDialogFragment.currentPage) {
                    case 0:
                        animation = new TranslateAnimation(originPosition, threeQuarterWidth, 0, 0);
                        break;
                    case 1:
                        animation = new TranslateAnimation(quarterWidth, threeQuarterWidth, 0, 0);
                        break;
                    case 2:
                        animation = new TranslateAnimation(halfWidth, threeQuarterWidth, 0, 0);
                        break;
                    case 3:
                        animation = new TranslateAnimation(threeQuarterWidth, threeQuarterWidth, 0, 0);
                        break;
                }


                break;
        }

        // 记录当前页，作为下一次动画的起点
        GiftDialogFragment.currentPage = arg0;
        if (animation != null&&indicatorView!=null) {
            // The translation does not move the view's layout, so fillAfter keeps the indicator
            // drawn at the new slot, and the next animation starts from there.
            animation.setFillAfter(true);
            // 动画持续时间，单位是毫秒
            animation.setDuration(500);
            indicatorView.startAnimation(animation);
        }

        if (pageListener != null) {
            // Called even when no animation ran.
            pageListener.onPageSelected2(arg0);
        }

        NBSActionInstrumentation.onPageSelectedExit();
    }

    public interface onPageChangeListener {
        /**
         * Receives the newly selected page index after the indicator animation has been started.
         */
        void onPageSelected2(int position);
    }

}
