/*
 * Shows a row of up to three circular anchor avatars and, while cycling, slides them along one
 * slot at a time until a chosen anchor lands in the end slot. showAnchors lays out the first three
 * anchors. cycleAvatars feeds the next list entry into swapAnchorAvatar and calls itself again
 * from the end of each swap. addAnchor records the target and makes sure it is in the list. When
 * the view at child index 2 carries the target's uid, the swap instead pulses that avatar, fades
 * the other two and reports through SelectCallback; resetAnimations stops the tracked sets and
 * redraws the first three avatars.
 */
package com.galmeto.liverroom.dialog.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.liverroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RandomPKAvatarView extends LinearLayout {
    Context context;
    RelativeLayout rootLayout;
    /**
     * Held by reference from showAnchors, so the insertions made by addAnchor go into the caller's
     * list.
     */
    List<PKLiveAnchorBean> anchors = new ArrayList<>();
    /**
     * Pixel values from 32dp, 64dp and 36dp; child index 0 sits at largeOffset, index 1 at
     * smallOffset and index 2 at 0, and every swap keeps that order.
     */
    int smallOffset, largeOffset, avatarSize;
    /**
     * One params object is shared by every avatar added, giving each a 36dp square.
     */
    RelativeLayout.LayoutParams avatarParams;
    SelectCallback selectCallback;
    /**
     * Next list position to feed in; it starts at 3 because showAnchors already placed entries 0
     * to 2.
     */
    int nextIndex = 3;
    long intervalMillis = 1300;
    /**
     * Target set by addAnchor; swaps compare its uid against the tag of child index 2.
     */
    PKLiveAnchorBean currentAnchor;
    /**
     * Must be true for swapAnchorAvatar to run; cycleAvatars sets it, and the selection fade and
     * resetAnimations clear it.
     */
    boolean animating;

    /**
     * Kept so resetAnimations can cancel whichever sets were last started.
     */
    AnimatorSet scaleSet;
    AnimatorSet fadeSet;
    AnimatorSet removeSet;
    AnimatorSet addSet;

    public List<PKLiveAnchorBean> getAnchors() {
        return anchors;
    }

    public RandomPKAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public RandomPKAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RandomPKAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.random_pk_avatar_view, this);
        smallOffset = ScreenUtils.dip2px(context, 32f);
        largeOffset = ScreenUtils.dip2px(context, 64f);
        avatarSize = ScreenUtils.dip2px(context, 36f);
        rootLayout = findViewById(R.id.rlRoot);
        avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
    }

    public void showAnchors(List<PKLiveAnchorBean> anchors) {
        // Null or empty input leaves the current avatars and list untouched.
        if (anchors == null || anchors.isEmpty()) {
            return;
        }
        rootLayout.removeAllViews();
        nextIndex = 3;
        this.anchors = anchors;
        // Only the first three entries get views because the loop breaks at i == 2; a two-entry
        // list yields just the two offset views at indices 0 and 1.
        for (int i = 0; i < anchors.size(); i++) {

            if (i == 0) {
                CircleImageView imageView = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).error(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(imageView);
                imageView.setTranslationX(largeOffset);
                // The tag carries the bean so swapAnchorAvatar can recognise the view that reaches
                // child index 2.
                imageView.setTag(anchors.get(i));
                rootLayout.addView(imageView, avatarParams);
            }
            if (i == 1) {
                CircleImageView imageView = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).error(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(imageView);
                imageView.setTranslationX(smallOffset);
                imageView.setTag(anchors.get(i));
                rootLayout.addView(imageView, avatarParams);
            }

            if (i == 2) {
                CircleImageView imageView = new CircleImageView(context);
                ImageLoader.with(context).thumbnail(0.1f).error(R.drawable.default_circle_small).load(anchors.get(i).getAvatar()).into(imageView);
                imageView.setTag(anchors.get(i));
                rootLayout.addView(imageView, avatarParams);
                break;
            }
        }
    }

    public void addAnchor(PKLiveAnchorBean anchor) {
        currentAnchor = anchor;
        // With fewer than three anchors there is nothing to cycle, so the single target avatar
        // replaces the row and the callback fires at once without animation.
        if (anchors.size() < 3) {
            rootLayout.removeAllViews();
            CircleImageView imageView = new CircleImageView(context);
            ImageLoader.with(context).thumbnail(0.1f).error(R.drawable.default_circle_small).load(anchor.getAvatar()).into(imageView);
            rootLayout.addView(imageView, avatarParams);
            if (selectCallback != null) {
                selectCallback.onSelected();
            }
        } else {
            // Matched by uid; an anchor already in the list will be reached by the normal cycle.
            boolean selected = false;
            for (PKLiveAnchorBean bean : anchors) {
                if (bean.getUid().equals(currentAnchor.getUid())) {
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                // Inserted at nextIndex so it is the next bean cycleAvatars feeds in; with
                // nextIndex 4 in a five-item list it becomes item 4 and the old item 4 shifts to
                // 5.
                anchors.add(nextIndex, anchor);
            }
        }

    }

    public void cycleAvatars() {
        if (anchors.size() < 3) {
            return;
        }
        // Wraps to the list start; with five anchors the feed order is 3, 4, 0, 1, 2, 3 and so on.
        if (nextIndex >= anchors.size()) {
            nextIndex = 0;
        }
        PKLiveAnchorBean bean = anchors.get(nextIndex++);
        animating = true;
        // The chain continues from the end of each add animation, about 1250ms per step, until the
        // selection branch or resetAnimations stops it.
        swapAnchorAvatar(bean, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cycleAvatars();
            }
        });

    }

    public void swapAnchorAvatar(PKLiveAnchorBean anchor, Animator.AnimatorListener listener) {
        // 选中的主播位于第3个头像时：放大该头像，其余头像缩放消失
        // 否则：1.移除第3个头像（带缩放消失动画）
        // 2.第2个头像移到第3个的位置，第1个头像移到第2个的位置（偏移动画）
        // 3.在第1个位置添加新头像（带透明缩放动画）
        if (rootLayout.getChildCount() < 3 || !animating) {
            return;
        }
        View child3 = rootLayout.getChildAt(2);
        View child2 = rootLayout.getChildAt(1);
        View child1 = rootLayout.getChildAt(0);
        PKLiveAnchorBean childAnchor = null;
        if (child3.getTag() instanceof PKLiveAnchorBean) {
            childAnchor = (PKLiveAnchorBean) child3.getTag();
        }
        // The target is checked before sliding, so it is highlighted on the first swap after it
        // reaches child index 2 instead of being slid out.
        if (currentAnchor != null && childAnchor != null && childAnchor.getUid().equals(currentAnchor.getUid())) {
            ObjectAnimator o6 = ObjectAnimator.ofFloat(child3, "ScaleX", 1f, 1.3f, 1f);
            ObjectAnimator o7 = ObjectAnimator.ofFloat(child3, "ScaleY", 1f, 1.3f, 1f);
            scaleSet = new AnimatorSet();
            scaleSet.play(o6).with(o7);
            scaleSet.setDuration(500);
            scaleSet.start();
            // Starting from the current alpha lets the fade begin wherever an earlier animation
            // left the side avatars.
            ObjectAnimator o3 = ObjectAnimator.ofFloat(child2, "alpha", child2.getAlpha(), 0f);
            ObjectAnimator o4 = ObjectAnimator.ofFloat(child2, "ScaleX", 1f, 0f);
            ObjectAnimator o5 = ObjectAnimator.ofFloat(child2, "ScaleY", 1f, 0f);
            ObjectAnimator o8 = ObjectAnimator.ofFloat(child1, "alpha", child1.getAlpha(), 0f);
            ObjectAnimator o9 = ObjectAnimator.ofFloat(child1, "ScaleX", 1f, 0f);
            ObjectAnimator o10 = ObjectAnimator.ofFloat(child1, "ScaleY", 1f, 0f);
            fadeSet = new AnimatorSet();
            fadeSet.play(o3).with(o4).with(o5)
                    .with(o8).with(o9).with(o10);
            fadeSet.setDuration(700);
            // The fade waits for the 500ms pulse, so the callback fires at about 1200ms.
            fadeSet.setStartDelay(500);
            fadeSet.start();
            fadeSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag ends cycling, since this branch never invokes the passed
                    // listener.
                    animating = false;
                    if (selectCallback != null) {
                        selectCallback.onSelected();
                    }
                }
            });

        } else {
            // Timeline from the start of the call: the index 2 avatar fades and shrinks from 0 to
            // 700ms, child2 slides to 0 from 350 to 850ms, child1 slides to smallOffset from 600
            // to 1100ms, and the new avatar appears from 750 to 1250ms.
            ObjectAnimator o1 = ObjectAnimator.ofFloat(child3, "alpha", 1, 0);
            ObjectAnimator o2 = ObjectAnimator.ofFloat(child3, "ScaleX", 1, 0);
            ObjectAnimator o3 = ObjectAnimator.ofFloat(child3, "ScaleY", 1, 0);
            removeSet = new AnimatorSet();
            removeSet.play(o1).with(o2).with(o3);
            removeSet.setDuration(700);
            removeSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal waits for the fade, so four children exist until then.
                    rootLayout.removeView(child3);
                }
            });
            removeSet.start();

            ObjectAnimator a1 = ObjectAnimator.ofFloat(child2, "TranslationX",
                    child2.getTranslationX(), 0);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(child1, "TranslationX",
                    child1.getTranslationX(), smallOffset);
            a1.setStartDelay(350);
            a1.setDuration(500);
            a1.setInterpolator(new DecelerateInterpolator());
            a1.start();
            a2.setStartDelay(600);
            a2.setDuration(500);
            a2.setInterpolator(new DecelerateInterpolator());
            a2.start();

            CircleImageView imageView = new CircleImageView(context);
            imageView.setTranslationX(largeOffset);
            imageView.setAlpha(0f);
            ImageLoader.with(context).thumbnail(0.1f).error(R.drawable.default_circle_small).load(anchor.getAvatar()).into(imageView);
            imageView.setTag(anchor);
            // Added at index 0 at largeOffset; once child3 is removed the indices hold the new
            // avatar, old child1 and old child2, matching offsets 64dp, 32dp and 0.
            rootLayout.addView(imageView, 0, avatarParams);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
            ObjectAnimator a4 = ObjectAnimator.ofFloat(imageView, "ScaleX", 0, 1);
            ObjectAnimator a5 = ObjectAnimator.ofFloat(imageView, "ScaleY", 0, 1);
            addSet = new AnimatorSet();
            addSet.setDuration(500);
            addSet.setStartDelay(750);
            addSet.play(a3).with(a4).with(a5);
            addSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Continues the cycle only if nothing has stopped it meanwhile.
                    if (animating) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            addSet.start();
        }
    }

    public void resetAnimations() {
        if (scaleSet != null) {
            // Listeners are removed before cancel because cancel also runs onAnimationEnd, which
            // would otherwise restart cycling or report a selection.
            scaleSet.removeAllListeners();
            scaleSet.cancel();
        }
        if (fadeSet != null) {
            fadeSet.removeAllListeners();
            fadeSet.cancel();
        }
        if (removeSet != null) {
            removeSet.removeAllListeners();
            removeSet.cancel();
        }
        if (addSet != null) {
            addSet.removeAllListeners();
            addSet.cancel();
        }
        animating = false;
        // Redraws the first three avatars of the current list and resets nextIndex to 3.
        showAnchors(anchors);
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Called once the target anchor is shown: immediately in the short-list case of addAnchor, or
     * after the selection fade.
     */
    interface SelectCallback {
        void onSelected();
    }
}
