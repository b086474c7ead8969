/*
 * Decodes encoded image data into bitmaps that reuse memory from a bitmap pool. The constructor
 * puts maxNumThreads buffers of b bytes into the shared pool a, and each decode borrows one as
 * BitmapFactory scratch space and returns it in a finally block. Both public entry points first
 * call b for a bounds-only pass that fills in dimensions and decode options. The protected stream
 * method then takes a pool bitmap and decodes into it through inBitmap. If a decode throws with a
 * config other than ARGB_8888, the call is retried once with ARGB_8888, and the length-taking
 * entry point can first cap the stream and append the marker d.
 */
package com.facebook.imagepipeline.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@NBSInstrumented
@ThreadSafe
public class ArtDecoder implements PlatformDecoder {
    /**
     * Byte size of every scratch buffer, both the ones preloaded in the constructor and any
     * allocated when the pool is empty: 16 * 1024 = 16384 bytes.
     */
    private static final int b = 16 * 1024;
    // JPEG end-of-image marker, appended to incomplete JPEG data
    private static final byte[] d = new byte[]{
            (byte) 0xFF, (byte) 0xD9};

    /**
     * Supplies the bitmap passed as inBitmap, and takes it back through c.a(bitmap) when a decode
     * throws or yields a different bitmap.
     */
    private final BitmapPool c;
    @VisibleForTesting
    final Pools.SynchronizedPool<ByteBuffer> a;

    public ArtDecoder(
            BitmapPool bitmapPool,
            int maxNumThreads,
            Pools.SynchronizedPool decodeBuffers) {
        c = bitmapPool;
        a = decodeBuffers;
        // One buffer per possible decoding thread, so concurrent decodes normally find a buffer
        // ready.
        for (int i = 0; i < maxNumThreads; i++) {
            a.release(ByteBuffer.allocate(b));
        }
    }

    @Override
    public CloseableReference<Bitmap> a(
            final EncodedImage encodedImage,
            final Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = b(encodedImage, bitmapConfig);
        // The retry only makes sense for non-ARGB_8888 requests, and since the retry itself asks
        // for ARGB_8888, its flag is false and recursion stops after one extra attempt.
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return a(encodedImage.d(), options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                return a(encodedImage, Bitmap.Config.ARGB_8888);
            }
            throw re;
        }
    }

    @Override
    public CloseableReference<Bitmap> a(
            final EncodedImage encodedImage,
            final Bitmap.Config bitmapConfig,
            final int length) {
        // The result of f(length) is taken before the stream is wrapped and decides below whether
        // the end marker is appended.
        boolean isJpegComplete = encodedImage.f(length);
        BitmapFactory.Options options = b(encodedImage, bitmapConfig);
        InputStream jpegDataStream = encodedImage.d();
        Preconditions.a(jpegDataStream);
        // When k() exceeds length, the decoder sees only the first length bytes; with k() = 50000
        // and length = 20000 it reads 20000.
        if (encodedImage.k() > length) {
            jpegDataStream = new LimitedInputStream(jpegDataStream, length);
        }
        if (!isJpegComplete) {
            jpegDataStream = new TailAppendingInputStream(jpegDataStream, d);
        }
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return a(jpegDataStream, options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                // The retry goes through the two-argument method, which decodes from d() without
                // the length cap or the appended marker.
                return a(encodedImage, Bitmap.Config.ARGB_8888);
            }
            throw re;
        }
    }

    protected CloseableReference<Bitmap> a(
            InputStream inputStream,
            BitmapFactory.Options options) {
        Preconditions.a(inputStream);
        // Size comes from outWidth, outHeight and inPreferredConfig, which b filled in before this
        // call.
        int bitmapSize = BitmapUtil.a(
                options.outWidth,
                options.outHeight,
                options.inPreferredConfig);
        Bitmap bitmap = c.a(bitmapSize);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        }
        // BitmapFactory decodes into this pool bitmap instead of allocating one; this relies on
        // inMutable being set in b.
        options.inBitmap = bitmap;
        ByteBuffer decodeBuffer = a.acquire();
        if (decodeBuffer == null) {
            decodeBuffer = ByteBuffer.allocate(b);
        }
        Bitmap decodedBitmap;
        try {
            // ByteBuffer.allocate makes a heap buffer, so array() is available for inTempStorage.
            options.inTempStorage = decodeBuffer.array();
            decodedBitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
        } catch (RuntimeException re) {
            // Returns the borrowed bitmap to the pool before rethrowing; the finally block returns
            // the scratch buffer on every path.
            c.a(bitmap);
            throw re;
        } finally {
            a.release(decodeBuffer);
        }
        // If the decoder did not reuse the pool bitmap, both bitmaps are discarded and the call
        // fails, so callers only receive the pool-backed bitmap.
        if (bitmap != decodedBitmap) {
            c.a(bitmap);
            decodedBitmap.recycle();
            throw new IllegalStateException();
        }
        return CloseableReference.a(decodedBitmap, c);
    }

    private static BitmapFactory.Options b(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.i();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass reads a stream from d() and fills only outWidth
        // and outHeight; a value of -1 means the size could not be read.
        NBSBitmapFactoryInstrumentation.decodeStream(encodedImage.d(), null, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException();
        }
        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        options.inMutable = true;
        return options;
    }
}
