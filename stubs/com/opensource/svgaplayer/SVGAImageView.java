// A plain stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): an ImageView whose "animation" ends at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * startAnimation shows frame 0 (onStep) and, with a finite loop count, finishes right after
 * (onFinished), clearing the image when clearsAfterStop is set. loops 0 means forever: it then
 * runs until stopAnimation. Events arrive on the main thread after the call returns, so a
 * callback set just after startAnimation still hears them.
 */
public class SVGAImageView extends ImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private int run;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        final int thisRun = ++run;
        mainHandler.post(() -> {
            if (!animating || thisRun != run) {
                return;
            }
            if (callback != null) {
                callback.onStep(0, 0.0);
            }
            if (loops > 0) {
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        run++;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
