/*
 * Shows one PK participant's circular avatar together with an MVP badge. Each constructor inflates
 * avatar_view into this layout and looks up the avatar and badge views. setPkAvatar loads the
 * image named by the bean. resetAvatar puts back the fallback drawable and hides the badge, and
 * playMvpAnimation reveals the badge with a zoom and a fade.
 */
package com.galmeto.commonroom.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.commonroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends RelativeLayout {
    Context context;
    PKAvatarBean pkAvatar;
    CircleImageView avatarImage;
    ImageView mvpIcon;

    public AvatarView(Context context) {
        super(context);
        initView(context);
    }


    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.avatar_view, this);
        avatarImage = (CircleImageView) findViewById(R.id.civAvatar);
        mvpIcon = (ImageView) findViewById(R.id.ivMvpIcon);

    }

    public PKAvatarBean getPkAvatar() {
        return pkAvatar;
    }

    public void setPkAvatar(PKAvatarBean pkAvatar) {
        this.pkAvatar = pkAvatar;
        // A null bean throws here. The error drawable is the same one resetAvatar sets, so a
        // failed load looks like a reset avatar.
        ImageLoader.with(context).load(pkAvatar.getAvatar())
                .thumbnail(0.1f)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.pk_btn_audience_seat_n)
                .into(avatarImage);
    }

    public void resetAvatar() {
        // The stored pkAvatar is left in place, so getPkAvatar still returns the last bean after a
        // reset.
        avatarImage.setImageResource(R.drawable.pk_btn_audience_seat_n);
        mvpIcon.setVisibility(GONE);
    }


    /**
     * Scale runs from 3x down to 1x while alpha rises from 0 to 1, over 600 ms on an
     * accelerate-decelerate curve. At 300 ms that curve is at 0.5, so the badge is at 2x scale and
     * half opacity.
     */
    public void playMvpAnimation(Callback mvpCallback) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mvpIcon, "scaleX", 3.0f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mvpIcon, "scaleY", 3.0f, 1.0f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        objectAnimatorX.setInterpolator(interpolator);
        objectAnimatorY.setInterpolator(interpolator);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(mvpIcon, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, alpha);

        animatorSet.setDuration(600);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                mvpIcon.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback may be null and runs before the end state is forced. Visibility and
                // full alpha are then set again, so the badge always finishes shown and opaque.
                if (mvpCallback != null) {
                    mvpCallback.mvpEnd();
                }
                mvpIcon.setVisibility(VISIBLE);
                mvpIcon.setAlpha(1);
            }
        });
        animatorSet.start();

    }

    public interface Callback {
        void mvpEnd();
    }
}
