/*
 * A Glide bitmap transformation that center-crops the source to the target view's aspect ratio and
 * draws it into a rounded rectangle. transform picks the crop size, scales the radius to the crop,
 * and paints the source through a shader into a pooled bitmap. The four gravity checks then decide
 * which corners get a square patch drawn over the curve.
 */
package com.galmeto.base.glideSupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 自定义加载圆角图片
 */
public class CornerTransformTop implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;
    private float radius;//圆角半径
    /**
     * Holds android.view.Gravity bit flags. A corner is squared only when both its horizontal and
     * its vertical flag are fully set, so LEFT|TOP squares only the top-left corner.
     */
    private int gravity;

    public CornerTransformTop(Context context, float radius, int gravity) {
        // Takes the pool from the app-wide Glide instance, so the output bitmap can come from it
        // and later go back to it.
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.gravity = gravity;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int width, int height) {
        Bitmap source = resource.get();

        int finalWidth, finalHeight;
        // For a wide view, keep the full source width and derive the height from the view ratio.
        // If that overflows the source, keep the full source height and derive the width instead.
        // Example: a 200x100 view with a 300x100 source first gives a height of 150, which is too
        // tall, so the crop becomes 200x100.
        if (width > height) {//ImageView横向
            float wh = (float) height / (float) width;
            finalWidth = source.getWidth();
            finalHeight = (int) (source.getWidth() * wh);
            if (finalHeight > source.getHeight()) {
                finalHeight = source.getHeight();
                wh = (float) width / (float) height;
                finalWidth = (int) (source.getHeight() * wh);
            }
        } else if (width < height) {//ImageView竖向
            float wh = (float) width / (float) height;
            finalHeight = source.getHeight();
            finalWidth = (int) (source.getHeight() * wh);
            if (finalWidth > source.getWidth()) {
                finalWidth = source.getWidth();
                wh = (float) height / (float) width;
                finalHeight = (int) (source.getWidth() * wh);
            }
        } else {
            // A square view takes the shorter source side for both sides.
            finalHeight = Math.min(source.getWidth(), source.getHeight());
            finalWidth = finalHeight;
        }
        //处理radius
        float radius = this.radius * ((float) finalHeight / (float) height);

        // Reuses a pooled ARGB_8888 bitmap of the crop size when the pool has one; otherwise it
        // allocates a new one.
        Bitmap outBitmap = mBitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // These offsets center the crop inside the source. The translation shifts the shader so
        // that the canvas origin samples the source at (x, y). Example: a 300-wide source with a
        // 200-wide crop gives x = 50.
        int x = (source.getWidth() - finalWidth) / 2;
        int y = (source.getHeight() - finalHeight) / 2;

        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // Draws the centered crop over the whole output bitmap, clipped to rounded corners.
        RectF rectF = new RectF(0f, 0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 选中的角用直角覆盖圆角
        if (isLeftTop()) {
            // Each patch is a radius-sized square painted with the same shader. It fills the
            // corner with the matching source pixels and so hides the rounding.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (isRightTop()) {
            canvas.drawRect(canvas.getWidth() - radius, 0, (float) canvas.getWidth(), radius, paint);
        }
        if (isLeftBottom()) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, (float) canvas.getHeight(), paint);
        }
        if (isRightBottom()) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, (float) canvas.getWidth(), (float) (canvas.getHeight()), paint);
        }
        // Wraps the output so that Glide can return it to the same pool when it is released.
        return BitmapResource.obtain(outBitmap, mBitmapPool);
    }

    private boolean isLeftTop() {
        return (gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP;
    }

    private boolean isRightTop() {
        return (gravity & Gravity.RIGHT) == Gravity.RIGHT && (gravity & Gravity.TOP) == Gravity.TOP;
    }

    private boolean isLeftBottom() {
        return (gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
    }

    private boolean isRightBottom() {
        return (gravity & Gravity.RIGHT) == Gravity.RIGHT && (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
    }
}
