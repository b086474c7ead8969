/*
 * Takes a screenshot through the MediaProjection API and saves it as a PNG in the app cache.
 * checkScreenShotPermission asks the user for capture consent. The host activity must pass its
 * onActivityResult to this helper, which then gets the projection and calls screenShotPrepare.
 * That method mirrors the real display into an ImageReader through a virtual display. Once a frame
 * arrives, screenShot copies it into a Bitmap, writes it to disk, reports through the
 * OnCaptureListener and tears the reader and virtual display down again.
 */
package com.galmeto.base.shot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenHelper {
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    public static final int SCREEN_CAPTURE_PERMISSION = 101;
    private Activity activity;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Real display size in pixels, filled in by screenShotPrepare and read by screenShot to size
     * the pixel copy and the bitmap.
     */
    private int width;
    private int height;
    private DisplayMetrics metrics;
    private VirtualDisplay virtualDisplay;
    /**
     * Non-null only between screenShotPrepare building the capture pipeline and close tearing it
     * down; screenShot and the delayed runnable test it to decide what to do.
     */
    private ImageReader imageReader = null;
    private String mImagePath;

    private boolean hasFirsShot = false;
    private boolean isFitstShot = true;

    public ScreenHelper(Activity activity) {
        this.activity = activity;
        // Shots are written under the app's cache directory.
        this.mImagePath = new File(activity.getCacheDir(), "shot").getAbsolutePath();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void checkScreenShotPermission() {
        // projectionManager is assigned only here, so this must run before onActivityResult, which
        // dereferences it.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(
                projectionManager.createScreenCaptureIntent(), SCREEN_CAPTURE_PERMISSION);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void screenShotPrepare() {
        // Without a granted projection nothing can be captured, so the call does nothing.
        if (mediaProjection == null) {
            return;
        }
        isFitstShot = true;
        // The first call after construction or after close builds the pipeline; if the pipeline
        // already exists, the latest frame is captured at once.
        if (imageReader == null) {
            WindowManager mgr = (WindowManager) activity.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display disp = mgr.getDefaultDisplay();
            metrics = new DisplayMetrics();
            disp.getRealMetrics(metrics);

            Point pt = new Point();
            // getRealSize includes system decoration areas, so the capture covers the whole
            // physical screen.
            disp.getRealSize(pt);
            width = pt.x;
            height = pt.y;

            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 33);
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShotDemo",
                    width, height, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    imageReader.getSurface(), null, null);


            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {

                    // Handler() binds to the looper of the thread running this callback, and the
                    // capture runs 500 ms after a frame is signalled. The imageReader check skips
                    // runs that fire after close has cleared the field.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (imageReader != null) {
                                screenShot(imageReader);
                            }
                        }
                    }, 500);
                }
            }, null);

        } else {
            screenShot(imageReader);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCREEN_CAPTURE_PERMISSION) {
            // If getMediaProjection yields null, as it does for a refused request,
            // screenShotPrepare returns without capturing.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            screenShotPrepare();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void screenShot(ImageReader imageReader) {
        final Bitmap bitmap;
        Image image = imageReader.acquireLatestImage();

        // A missing frame is reported to the listener as a capture failure.
        if (image == null) {
            if (mCaptureListener != null) {
                mCaptureListener.onScreenCaptureFailed("aaaa");
            }
            return;
        }

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        // Plane 0 holds all the RGBA pixels, with each row padded out to rowStride bytes.
        byte[] newBuf = new byte[buffer.remaining()];   ///跟所有像素有关
        buffer.get(newBuf);

        byte[] data = new byte[width * 4 * height];
        bitmap = Bitmap.createBitmap(metrics, width , height, Bitmap.Config.ARGB_8888);
        // copy each row without its row padding
        for (int i=0; i<this.height; i++) {
            // For a width of 1080, a pixel row is 4320 bytes. With a rowStride of 4352, row i is
            // read from i*4352 and written to i*4320, which drops 32 padding bytes per row so that
            // data matches the bitmap's tightly packed layout.
            int offset1 = (i ) * ( rowStride);
            int offset2 = (i ) * (width*4);
            System.arraycopy(newBuf,offset1, data, offset2, width*4);
        }
        buffer = ByteBuffer.wrap(data);
        bitmap.copyPixelsFromBuffer(buffer);
        // The image is closed once its bytes are copied; close then releases the reader and
        // virtual display, so each prepare yields one saved shot.
        image.close();
        saveToFile(bitmap);
        close();

    }
    private void saveToFile(Bitmap bitmap) {
        // A millisecond timestamp name gives each shot its own file under the cache shot
        // directory.
        String name = System.currentTimeMillis()+".png";
        try {
            File dir = new File(mImagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(mImagePath, name);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
           // The listener gets the in-memory bitmap and the absolute path of the written PNG.
           if (mCaptureListener != null) { mCaptureListener.onScreenCaptureSuccess(bitmap, file.getAbsolutePath());
           }
        } catch (IOException e) {
            // A write failure is logged and reported to the listener as a failure.
            Log.e("AnimatorBuilder", e.toString());
            e.printStackTrace();
            if (mCaptureListener != null) {
                mCaptureListener.onScreenCaptureFailed(e.toString());
            }
        }
    }


    /**
     * The virtual display and reader are released only on KitKat or newer, but imageReader is
     * cleared in every case so the next screenShotPrepare rebuilds the pipeline.
     */
    public void close() {
        if (imageReader == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            imageReader.close();
        }
        imageReader = null;
    }

    private OnCaptureListener mCaptureListener = null;

    public interface OnCaptureListener {
        /**
         * 截屏出错
         * @param error 错误提示
         */
        void onScreenCaptureFailed(String error);

        /**
         * 截屏成功
         *
         * @param bitmap   图片
         * @param filePath 存储路径
         */
        void onScreenCaptureSuccess(Bitmap bitmap, String filePath);
    }

    /**
     * The listener may be left null; each callback site checks it first.
     */
    public void setmCaptureListener(OnCaptureListener listener) {
        this.mCaptureListener = listener;
    }
}
