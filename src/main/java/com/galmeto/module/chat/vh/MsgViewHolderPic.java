/*
 * Shows an image chat message, sized from what is known about the image, and opens a full-screen
 * viewer on tap. The send status picks the source. While sending, or after a failure, the local
 * file is shown in a fixed square. After success, the IM SDK's thumbnail and original images are
 * used, falling back to the local file's dimensions when neither is present. Each case sets a
 * click listener that routes to the image list page through openImageViewer.
 */
package com.galmeto.module.chat.vh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.base.bean.ImgWatchWrap;
import com.galmeto.base.helper.im.bean.PicMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageType;

import java.util.ArrayList;

public class MsgViewHolderPic extends MsgViewHolderBase<PicMessage> {
    private static int cornerRadius = ViewUtil.dpToPx(6);
    /**
     * Serves both as the square used before a send succeeds and as the minimum width after it: 150
     * dp, in pixels.
     */
    private static int defaultSize = ViewUtil.dpToPx(150);
    protected GlideImageView bodyImage;

    public MsgViewHolderPic(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chat_message_item_pic;
    }

    @Override
    protected void findViews() {
        bodyImage = (GlideImageView)findView(R.id.message_item_pic_body);
    }

    @Override
    protected void bindMessage() {
        ViewGroup.LayoutParams layoutParams = bodyImage.getLayoutParams();
        switch (getSendStatus()) {
            case SendFail:
            case Sending:
                // While sending, the real size is not used; the view is forced to a defaultSize
                // square.
                layoutParams.height = layoutParams.width = defaultSize;
                bodyImage.setLayoutParams(layoutParams);
                // thumbnail(0.2f) has Glide show a copy at 20% of full resolution first, while the
                // full image loads.
                Glide.with(context).load(message.getPath()).thumbnail(0.2f).apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))).into(bodyImage);
                bodyImage.setScaleType(ImageView.ScaleType.FIT_END);
                bodyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageViewer(message.getPath(), message.getPath());
                    }
                });
                break;
            case SendSucc:
                TIMImage thumbImage = message.getTIMImage(TIMImageType.Thumb);
                TIMImage originalImage = message.getTIMImage(TIMImageType.Original);
                if (originalImage == null && thumbImage == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the bounds are decoded, so no pixels are allocated and bitmap is null.
                    // outWidth and outHeight carry the size, or are not positive if the file
                    // cannot be read.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(message.getPath(), options);
                    int bitmapWidth = defaultSize;
                    int bitmapHeight = defaultSize;
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        bitmapWidth = options.outWidth;
                        bitmapHeight = options.outHeight;
                    }
                    if (bitmapHeight == 0) {
                        bitmapHeight = defaultSize;
                    }
                    if (bitmapWidth == 0) {
                        bitmapWidth = defaultSize;
                    }
                    // Narrow images are scaled up to defaultSize width, keeping their ratio, with
                    // no cap on height. For example, with defaultSize at 450 px, a 300 x 600 image
                    // gives scale 1.5 and a 450 x 900 view. Wider images keep their own pixel
                    // size.
                    if (bitmapWidth < defaultSize) {
                        float scale = 1.0f * defaultSize / bitmapWidth;
                        bitmapHeight = (int)(bitmapHeight * scale);
                        bitmapWidth = defaultSize;
                    }
                    layoutParams.width = bitmapWidth;
                    layoutParams.height = bitmapHeight;
                    bodyImage.setLayoutParams(layoutParams);
                    bodyImage.loadImage(message.getPath(), new RequestOptions().override(bitmapWidth, bitmapHeight).transform(new RoundedCorners(cornerRadius)));
                    bodyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageViewer(message.getPath(), message.getPath());
                        }
                    });
                }
                if (thumbImage != null) {
                    // The thumbnail's reported dimensions size the view, with the same zero
                    // fallback and upscale rules as the local-file case.
                    int bitmapWidth = (int)thumbImage.getWidth();
                    int bitmapHeight = (int)thumbImage.getHeight();
                    if (bitmapHeight == 0) {
                        bitmapHeight = defaultSize;
                    }
                    if (bitmapWidth == 0) {
                        bitmapWidth = defaultSize;
                    }
                    if (bitmapWidth < defaultSize) {
                        float scale = 1.0f * defaultSize / bitmapWidth;
                        bitmapHeight = (int)(bitmapHeight * scale);
                        bitmapWidth = defaultSize;
                    }
                    layoutParams.width = bitmapWidth;
                    layoutParams.height = bitmapHeight;
                    bodyImage.loadImage(thumbImage.getUrl(), new RequestOptions().override(bitmapWidth, bitmapHeight).transform(new RoundedCorners(cornerRadius)));

                    bodyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the original's URL when it exists, otherwise the thumbnail's.
                            openImageViewer(thumbImage.getUrl(), originalImage != null ? originalImage.getUrl() : thumbImage.getUrl());
                        }
                    });
                }
                // Runs after the thumbnail case, so when an original exists, its listener is the
                // one left on the view.
                if (originalImage != null) {
                    bodyImage.setOnClickListener(null);
                    bodyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageViewer(thumbImage != null ? thumbImage.getUrl() : originalImage.getUrl(), originalImage.getUrl());
                        }
                    });
                }
                break;
        }
    }

    /**
     * The viewer receives a one-item list whose ImgWatchWrap has originalUrl as its thumbnail. The
     * list travels as the serializable extra "img_lists" to the /ImgList/photoList route through
     * PRouter.
     */
    private void openImageViewer(String thumUrl, String originalUrl) {
        ImgWatchWrap imgWatchWrap = new ImgWatchWrap();
        imgWatchWrap.setThumbnail(originalUrl);
        ArrayList<ImgWatchWrap> watchWraps = new ArrayList<>(1);
        watchWraps.add(imgWatchWrap);
        Postcard postcard = ARouter.getInstance().build("/ImgList/photoList").withSerializable("img_lists", watchWraps);
        PRouter.navigate(context, postcard);
    }

    /**
     * Both directions return 0, a value Android never assigns to a resource.
     */
    @Override
    protected int getLeftBackgroundResId() {
        return 0;
    }

    @Override
    protected int getRightBackgroundResId() {
        return 0;
    }
}
