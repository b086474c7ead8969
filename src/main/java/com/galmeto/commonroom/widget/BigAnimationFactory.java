/*
 * Plays queued gift animations one after another over a gift info banner. init hands in the views,
 * builds the slide animators and the SVGA parser, and must run before enqueue. enqueue adds a
 * GiftAnimationModel and starts playback only when the queue was empty. The entry at index 0 is
 * the one on screen: playNext sends it to the video player when its animation ends in "mp4", and
 * to the SVGA path otherwise. The finish and failure paths hide the views, remove index 0 and call
 * playNext again, while clear stops all playback and empties the queue.
 */
package com.galmeto.commonroom.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrinor.player.PlayerStatusListener;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.commonroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class BigAnimationFactory {

    /**
     * Index 0 is the gift currently playing. It stays in the list until its playback ends or
     * fails, which is how enqueue knows whether something is already running.
     */
    ArrayList<GiftAnimationModel> queue = new ArrayList<>();
    /**
     * This is set once the first-gift hook has run. clear() does not reset it, so onFirstGift
     * fires at most once per instance.
     */
    boolean callbackInvoked = false;
    RelativeLayout giftRoot;
    CircleImageView avatarImage;
    TextView nameText;
    TextView giftText;
    LinearLayout numberContainer;
    TranspVideoPlayer videoPlayer;
    Context context;
    public Function0 onFirstGift;
    private SVGAImageView svgaView;
    private SVGAParser svgaParser;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;

    private PlayerStatusListener playerListener = new PlayerStatusListener() {


        @Override
        public void onPlayModeChanged(int playMode) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // States 9 and 10 are handled the same way, as the end of the current video entry: the
            // player and banner are hidden, message 1 is cancelled, index 0 is dropped and the
            // next entry starts.
            switch (playState) {
                case 9:
                case 10:

                    if (handler != null) {
                        handler.removeMessages(1);
                    }

                    videoPlayer.setVisibility(View.GONE);
                    // 播放完隐藏所有
                    if (handler != null) {
                        handler.removeMessages(1);
                    }

                    if (giftRoot != null) {
                        giftRoot.setVisibility(View.GONE);
                    }

                    if (queue.size() > 0) {
                        queue.remove(0);
                    }

                    playNext();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Each digit's value is also its index here, from 0 to 9. Index 10 holds the sign image that
     * is placed before the count.
     */
    private int[] numberImages = {R.mipmap.dj0, R.mipmap.dj1, R.mipmap.dj2, R.mipmap.dj3, R.mipmap.dj4, R.mipmap.dj5, R.mipmap.dj6
            , R.mipmap.dj7, R.mipmap.dj8, R.mipmap.dj9, R.mipmap.live_img_gg_number};

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Message 1 is posted by showGiftInfo with a 15000 ms delay. When it fires with a
            // non-empty queue, it hides the banner and the SVGA view and drops index 0, but it
            // does not call playNext.
            if (msg.what == 1) {
                if (queue.size() > 0) {
                    //动画结束 隐藏礼物动画
                    if (giftRoot != null) {
                        giftRoot.setVisibility(View.GONE);
                    }
                    if (svgaView != null) {
                        svgaView.setVisibility(View.GONE);
                    }
                    queue.remove(0);
                }
            }
            return false;
        }
    });


    public void init(Context context,
                     TranspVideoPlayer videoPlayer,
                     SVGAImageView svga,
                     RelativeLayout giftRoot,
                     CircleImageView avatarImage,
                     TextView nameText,
                     TextView giftText,
                     LinearLayout numberContainer) {
        this.videoPlayer = videoPlayer;
        this.context = context;
        this.svgaView = svga;
        this.giftRoot = giftRoot;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.giftText = giftText;
        this.numberContainer = numberContainer;
        initAnimators();
        svgaParser = (new SVGAParser(context));
    }

    public void enqueue(GiftAnimationModel model) {
        // Example: enqueueing A on an empty queue runs the hook, adds A and plays it. Enqueueing B
        // while A plays leaves the size at 2, so B waits until A's finish path removes A and calls
        // playNext.
        if (!callbackInvoked && onFirstGift != null) {
            onFirstGift.invoke();
            callbackInvoked = true;
        }
        queue.add(model);
        if (queue.size() == 1) {
            playNext();
        }
    }

    private void playGift(GiftAnimationModel model) {
        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.GONE);
        }
        // A flagged model first plays the separate SVGA from getReasure_svga. When that finishes,
        // the normal gift SVGA starts for the same entry.
        if (model.isIs_reasure()) {
            playSvga(model.getReasure_svga(), model);
        } else {
            playSvgaGift(model);
        }
    }


    /**
     * This is the shared finish path for the gift SVGA and for each SVGA failure. It cancels
     * message 1, hides the banner and the SVGA view, stops the animation with clearing, removes
     * index 0 and moves on to the next entry.
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onFinished() {
            if (handler != null) {
                handler.removeMessages(1);
            }
            if (giftRoot != null) {
                giftRoot.setVisibility(View.GONE);
            }
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.clearAnimation();
                svgaView.setVisibility(View.GONE);
            }
            if (queue.size() > 0) {
                queue.remove(0);
            }
            playNext();

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onPause() {

        }
    };

    private void playSvga(String url, GiftAnimationModel model) {
        try {
            svgaView.setVisibility(View.VISIBLE);

            SVGAParser parser = svgaParser;
            // A malformed url throws inside this try and ends the gift through svgaCallback.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {

                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    // The animation plays once. When it ends, the same model continues into
                    // playSvgaGift without leaving index 0, so the entry ends only after the gift
                    // SVGA's own finish.
                    svgaView.setLoops(1);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    svgaView.setClearsAfterStop(true);

                    // This replaces whatever callback the view held before; playSvgaGift later
                    // sets svgaCallback on it again.
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            svgaView.clearAnimation();
                            playSvgaGift(model);
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {
                    // A decode failure skips the whole entry, including the gift SVGA, because
                    // svgaCallback removes index 0.
                    svgaCallback.onFinished();
                }
            });
        } catch (Exception e) {
            System.out.print(true);
            svgaCallback.onFinished();
        }

    }

    private void initAnimators() {

        // Registering here routes the player's state changes to playerListener, so init must run
        // before any video entry plays.
        videoPlayer.registerStatusListener(playerListener, true);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenH(context);

        // The animators have no target yet; showGiftInfo sets giftRoot as the target before each
        // start. On a 1080 px screen the banner enters from translationX 1080 to 0 while fading in
        // over 200 ms. It leaves from 0 to -1080 while fading out over 100 ms.
        ObjectAnimator translationXAnimator = new ObjectAnimator();
        translationXAnimator.setPropertyName("translationX");
        translationXAnimator.setFloatValues(screenWidth, 0);

        ObjectAnimator alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(0, 1);

        enterAnimator = new AnimatorSet();
        enterAnimator.playTogether(translationXAnimator, alphaAnimator);
        enterAnimator.setDuration(200);

        ObjectAnimator alphaAnimator2 = new ObjectAnimator();
        alphaAnimator2.setPropertyName("alpha");
        alphaAnimator2.setFloatValues(1, 0);
        ObjectAnimator translateAnimator2 = new ObjectAnimator();
        translateAnimator2.setPropertyName("translationX");
        translateAnimator2.setFloatValues(0, -screenWidth);

        exitAnimator = new AnimatorSet();
        exitAnimator.setDuration(100);
        exitAnimator.playTogether(alphaAnimator2, translateAnimator2);

    }

    private void showGiftInfo(GiftAnimationModel model) {
        // These checks leave the banner untouched when a model, context or view is missing, or
        // when the hosting activity is destroyed.
        if (model == null || context == null || avatarImage == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed()) {
                return;
            }
        }
        giftRoot.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 15000);
        }

        LogUtil.error("playUrlSvga avatar--> " + model.getUserIconUrl());
        ImageLoader.with(context).load(model.getUserIconUrl())
                .error(R.drawable.default_circle_small)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .thumbnail(0.1f)
                .into(avatarImage);
        nameText.setText(model.getUserName());
        numberContainer.removeAllViews();
        int giftAmount = model.getGiftAmount();

        // Without an other name, the recipient shown is the logged-in user's nickname from
        // UserInfoManager. Apart from the recipient, both branches build the same colored
        // template.
        if (TextUtils.isEmpty(model.getOtherName())) {
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#FBE899'>送 ");
            sb.append("</font>");
            sb.append(model.getName());
            sb.append("<font color='#FBE899'> 给");
            sb.append("</font>");
            sb.append(" ");
            sb.append(UserInfoManager.INSTANCE.getUserInfo().getNickname());
            Spanned spanned = Html.fromHtml(sb.toString());
            giftText.setText(spanned);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#FBE899'>送 ");
            sb.append("</font>");
            sb.append(model.getName());
            sb.append("<font color='#FBE899'> 给");
            sb.append("</font>");
            sb.append(" ");
            sb.append(model.getOtherName());
            Spanned spanned = Html.fromHtml(sb.toString());
            giftText.setText(spanned);
        }

        // A count of 1 or less shows no number. For 15, the container gets the sign image at 21 by
        // 24 dp, then numberImages[1] and numberImages[5] at 28 by 34 dp each.
        if (giftAmount > 1) {
            //number
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 21), ScreenUtils.dip2px(context, 24));
            ImageView imageview = new ImageView(context);
            imageview.setImageResource(numberImages[10]); //x字符图片
            imageview.setLayoutParams(lp);
            numberContainer.addView(imageview);
            LogUtil.error("nums number--> " + giftAmount);
            char[] nums = String.valueOf(giftAmount).toCharArray();
            LogUtil.error("nums length--> " + nums.length);
            for (char item : nums) {
                LogUtil.error("nums--> " + item);
                // giftAmount is above 1 here, so each char is a digit from 0 to 9 and a valid
                // index into numberImages.
                int intNum = Integer.valueOf(String.valueOf(item));
                ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 28), ScreenUtils.dip2px(context, 34));
                ImageView photo = new ImageView(context);
                // 设置ImageView要显示的图片
                photo.setImageResource(numberImages[intNum]);
                photo.setLayoutParams(lp1);
                // 为Root View添加一个子View，并指明子View的宽高
                numberContainer.addView(photo);

            }
        }

        // The enter animation starts now. The exit animation starts 4000 ms after its own start
        // call, so the banner rests in place for about 3.8 s after the 200 ms entry.
        enterAnimator.setTarget(giftRoot);
        enterAnimator.start();
        exitAnimator.setTarget(giftRoot);
        exitAnimator.setStartDelay(4000);
        exitAnimator.start();

    }

    private void playSvgaGift(GiftAnimationModel model) {
        // These guards return without removing index 0 or calling playNext.
        if (model == null || context == null || avatarImage == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed()) {
                return;
            }
        }
        showGiftInfo(model);

        // A model without a usable SVGA link ends at once. The banner that showGiftInfo just
        // showed is hidden again, index 0 is removed and the next entry starts.
        if (model.getSvga() == null || model.getSvga().isEmpty() || !model.getSvga().contains("svga")) {
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
            if (handler != null) {
                handler.removeMessages(1);
            }

            if (giftRoot != null) {
                giftRoot.setVisibility(View.GONE);
            }

            if (queue.size() > 0) {
                queue.remove(0);
            }
            playNext();
            return;
        }
        svgaView.setVisibility(View.VISIBLE);

        // This cancels the delayed message 1 that showGiftInfo has just posted.
        if (handler != null) {
            handler.removeMessages(1);
        }

        try {

            svgaParser.decodeFromURL(new URL(model.getSvga()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setLoops(1);
                    // With svgaCallback set, the end of this animation advances the queue.
                    svgaView.setCallback(svgaCallback);
                    svgaView.startAnimation();

                }

                @Override
                public void onError() {
                    LogUtil.e(model.getSvga() + " SVGADrawable解析失败");
                    svgaCallback.onFinished();
                }
            });
        } catch (Exception e) {
            System.out.print(true);
            svgaCallback.onFinished();
        }

    }

    @SuppressLint("SetTextI18n")
    private void playNext() {
        // playNext never removes anything; each caller drops the finished entry first. A null
        // entry at index 0 leaves playback stopped.
        if (queue.size() > 0 && queue.get(0) != null) {

            GiftAnimationModel currentPlayGift = queue.get(0);
            //需要播放svg or 视频
            if (!TextUtils.isEmpty(currentPlayGift.getAnimation()) && currentPlayGift.getAnimation().endsWith("mp4")) {
                //视频播放
                playVideo(currentPlayGift);
            } else {
                playGift(currentPlayGift);
            }

        }
    }

    private void playVideo(GiftAnimationModel model) {
        showGiftInfo(model);

        if (handler != null) {
            handler.removeMessages(1);
        }

        giftRoot.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);
        // Only playerListener ends a video entry, and the SVGA view is not touched here.
        videoPlayer.setDataSource(Uri.parse(model.getAnimation()), null, false);
        videoPlayer.start();
    }

    /**
     * After clear, the next enqueue finds a size of 1 and starts playing again, but onFirstGift
     * does not fire again.
     */
    public void clear() {
        if (handler != null) {
            handler.removeMessages(1);
        }

        if (giftRoot != null) {
            giftRoot.setVisibility(View.GONE);
        }
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView.clearAnimation();
            svgaView.setVisibility(View.GONE);
        }
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (queue.size() > 0) {
            queue.clear();
        }
    }
}
