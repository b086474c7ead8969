/*
 * Binds chat-room lines into a RecyclerView list and picks one of three row kinds per message from
 * its action code: announcements, action tips with a platform icon, and ordinary chat bubbles.
 * Chat rows turn the message HTML into spans and swap placeholder images tagged TEM_LEVEL,
 * TEM_LIANG or TEM_FANGROUP for badge images drawn from inflated views. Their bubble background is
 * chosen by VIP level or by thank-message type. Badge bitmaps live in one map shared by all rows
 * and are trimmed in batches. Every bind applies the shared textSize, which toggleLayoutWidth
 * changes, and taps on chat rows report the sender uid through AdapterCallBack.
 */
package com.galmeto.commonroom.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.util.CenterAlignImageSpan;
import com.quararen.widget.util.GlideImageGeter;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.im.imnew.im.IChatLineMsg;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.FanGroupLevelView;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.commonroom.R;
import com.galmeto.commonroom.widget.CustomImageSpan;
import com.galmeto.emoji.EmotionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信息适配器
 */
public class ChatMsgAdapter extends BaseQuickAdapter<IChatLineMsg, BaseViewHolder> {

    /**
     * Trimming starts only when the map already holds more than 10 entries, so it can reach 11
     * before a put evicts.
     */
    private static final int maxCacheSize = 10;  // 最大缓存大小

    /**
     * Example: with 11 cached, a new put first removes 5, leaving 6, and then adds its own entry,
     * giving 7.
     */
    private static final int evictCount = 5;  // 当缓存超过最大大小时，一次性移除的数量
    /**
     * Every GlideImageGeter this adapter creates gets this same list instance, so all rows share
     * it.
     */
    private List<String> imageSources = new ArrayList<>();
    private AdapterCallBack callBack;
    public int smallTextSize = 14;
    public int largeTextSize = 20;
    /**
     * Read on every bind and changed by toggleLayoutWidth; it starts at the small size, 14.
     */
    public float textSize = smallTextSize;
    /**
     * Row kinds returned by getMsgType; only their distinctness matters, because bindMessage
     * compares them with ==.
     */
    private int typeAnnounce = 0;
    private int typeAction = 1;
    private int typeChat = 3;
    /**
     * Badge bitmaps keyed by a per-kind prefix plus a level, nickname or uid; HashMap iteration
     * order decides which entries a trim removes.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    public ChatMsgAdapter(int layoutResId, List<IChatLineMsg> datas, AdapterCallBack callBack) {
        super(layoutResId, datas);
        this.callBack = callBack;
    }

    /**
     * Action "10" or "13" gives an announcement, "255", "256" or "257" gives an action tip, and
     * every other code gives a chat line.
     */
    private int getMsgType(IChatLineMsg chatLineMsg) {
        if (chatLineMsg.getAction().equals("10") || chatLineMsg.getAction().equals("13")) {
            return typeAnnounce;
        } else if (chatLineMsg.getAction().equals("255") || chatLineMsg.getAction().equals("256") || chatLineMsg.getAction().equals("257")) {
            return typeAction;
        } else {
            // 聊天
            return typeChat;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IChatLineMsg item) {
        bindMessage(helper, item);
    }

    /**
     * Each branch sets the visibility of strAnnounce, tipsLayout and tv_content_msg_img, because a
     * recycled row may last have shown another kind.
     */
    protected void bindMessage(BaseViewHolder helper, IChatLineMsg msg) {
        int type = getMsgType(msg);
        // Cleared first so announcement and action rows don't keep a sender-click listener from an
        // earlier chat binding of the same view.
        helper.itemView.setOnClickListener(null);
        if (type == typeAnnounce) {
            helper.setVisible(R.id.strAnnounce, true);
            helper.setGone(R.id.tipsLayout, false);
            helper.setGone(R.id.tv_content_msg_img, false);
            helper.setText(R.id.strAnnounce, Html.fromHtml(msg.getHtmlContent()));
        } else if (type == typeAction) {
            helper.setGone(R.id.strAnnounce, false);
            helper.setGone(R.id.tipsLayout, true);
            helper.setGone(R.id.tv_content_msg_img, false);
            TextView text = helper.getView(R.id.strAction);
            text.setText(Html.fromHtml(msg.getHtmlContent()));
            // Only 255, 256 or 257 reach this branch, and each code picks its own icon.
            if (msg.getAction().equals("255"))
                helper.setImageResource(R.id.icon, R.drawable.login_wechat_2);
            if (msg.getAction().equals("256"))
                helper.setImageResource(R.id.icon, R.drawable.login_qq_2);
            if (msg.getAction().equals("257"))
                helper.setImageResource(R.id.icon, R.drawable.login_sina_2);
        } else {
            helper.setGone(R.id.strAnnounce, false);
            helper.setGone(R.id.tipsLayout, false);
            helper.setGone(R.id.tv_content_msg_img, true);
            String vipLevel = msg.getSenderVipLevel();
            // Talk type 1 always gets the plain translucent bubble; other talk types pick by VIP
            // level, e.g. "6" gives the 567 shape and "2" or any unlisted level falls to the
            // default.
            if (msg.getTalkType() != 1) {
                switch (vipLevel) {
                    case "1":
                    case "3":
                    case "4":
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_123);
                        break;
                    case "5":
                    case "6":
                    case "7":
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_567);
                        break;
                    case "8":
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_8);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_retangle_66000000_6radius);
                        break;
                }

            } else {
                helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_retangle_66000000_6radius);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onSendUidClick(msg.getSendUid());
                    }

                }
            });
            final TextView chatContent = helper.getView(R.id.tv_content_msg_img);
            //感谢消息处理
            if (msg.getAction().equals("20000") && msg.getThrankBean() != null) {
                switch (msg.getThrankBean().getType()) {
                    case 1:
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_hello);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_gift);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_prize);
                        break;
                    case 4:
                        helper.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_thank);
                        break;
                }
                String nameColor = "<font color='#FFE656'>";
                String name;
                // The prefix is "我：" when the bean's fromUid equals the logged-in user's uid,
                // otherwise fromName plus a full-width colon; it is wrapped in a yellow font tag
                // and placed before the HTML message.
                if (msg.getThrankBean().getFromUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    name = "我：";
                } else {
                    name = msg.getThrankBean().getFromName() + "：";
                }
                nameColor = nameColor + name + "</font>";
                chatContent.setText(Html.fromHtml(nameColor + msg.getThrankBean().getHtml_msg()));
                chatContent.setTextColor(Color.WHITE);
                chatContent.setPadding(ViewUtil.dpToPx(8), ViewUtil.dpToPx(6), ViewUtil.dpToPx(8), ViewUtil.dpToPx(6));
                chatContent.setTextSize(textSize);

            } else {
                String content = msg.getHtmlContent();


                // Badge spans are built before parsing and only when needed: the level badge when
                // the sender level is non-empty, the TEM_LIANG badge when the content contains
                // that token, and the fan group badge when isFans is true.
                CustomImageSpan spanLevel = TextUtils.isEmpty(msg.getSenderLeve()) ? null : createUserLevelSpan((ViewGroup) helper.getConvertView(), msg.getSenderLeve());
                CustomImageSpan spanLiang = content.contains("TEM_LIANG") ? createLiangSpan((ViewGroup) helper.getConvertView(), msg.getSendUid()) : null;
                CustomImageSpan spanFanGroup = msg.isFans() ? createFanGroupSpan((ViewGroup) helper.getConvertView(), msg.fansNickName(), msg.fanLevel() + "") : null;

                // Html.fromHtml asks this getter for the drawable of each <img> tag, and each tag
                // becomes an ImageSpan that replaceImageSpans later rewrites.
                GlideImageGeter imageGetter = new GlideImageGeter(mContext, chatContent, 18, imageSources);
                Spanned spanned = Html.fromHtml(content, imageGetter, null);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(spanned);
                EmotionHelper.getSmiledText(mContext, spannableString);
                replaceImageSpans(spannableString, spanLevel, spanLiang, spanFanGroup);
                // Lines with two or more images get 5dp top and 8dp bottom padding; all others get
                // 6dp on both.
                if (msg.getImgCount() >= 2)
                    chatContent.setPadding(ViewUtil.dpToPx(8), ViewUtil.dpToPx(5), ViewUtil.dpToPx(8), ViewUtil.dpToPx(8));
                else
                    chatContent.setPadding(ViewUtil.dpToPx(8), ViewUtil.dpToPx(6), ViewUtil.dpToPx(8), ViewUtil.dpToPx(6));

                chatContent.setText(spannableString);
                chatContent.setTextSize(textSize);
            }
        }
    }

    /**
     * Switches between full width with 20sp text and 300dp width with 14sp text;
     * notifyDataSetChanged rebinds every row so bindMessage applies the new textSize.
     */
    public void toggleLayoutWidth(Boolean isLarge, RelativeLayout msgShowLayout, RelativeLayout curLayout) {
        ViewGroup.LayoutParams lp = msgShowLayout.getLayoutParams();
        ViewGroup.LayoutParams lpCurLayout = curLayout.getLayoutParams();

        if (isLarge) {
            textSize = largeTextSize;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lpCurLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            textSize = smallTextSize;
            lp.width = ScreenUtils.dip2px(mContext, 300);
            lpCurLayout.width = ScreenUtils.dip2px(mContext, 300);
        }
        msgShowLayout.setLayoutParams(lp);
        curLayout.setLayoutParams(lpCurLayout);
        notifyDataSetChanged();
    }

    /**
     * Inflates view_fangroup_level, fills in nickname and level, renders it to a bitmap and caches
     * it. For example, level "3" with nickname "abc" uses key "etFanGroupSpan3_abc", so a
     * different nickname renders a new bitmap.
     */
    private CustomImageSpan createFanGroupSpan(ViewGroup parent, String nickName, String level) {
        // The cache key holds the level and the nickname.
        String key = "etFanGroupSpan" + level + "_" + nickName;
        Bitmap bmp = getCachedBitmap(key);

        if (bmp == null) {
            View treasureView = LayoutInflater.from(mContext).inflate(R.layout.view_fangroup_level, parent, false);
            // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the view
            // wrap its content without a real limit.
            treasureView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            ((FanGroupLevelView) treasureView).setLevel(nickName, level);

            // viewToBitmap measures again, so the bitmap gets the size the view has after setLevel
            // changed its content.
            bmp = viewToBitmap(treasureView);
            cacheBitmap(key, bmp);
        }

        return new CustomImageSpan(mContext, bmp, CustomImageSpan.ALIGN_DEFAULT);
    }

    /**
     * Removes every ImageSpan and puts a replacement over the same range. Sources containing
     * TEM_LEVEL, TEM_LIANG or TEM_FANGROUP get the matching prebuilt badge, checked in that order;
     * any other image is rewrapped in a CenterAlignImageSpan with the same drawable.
     */
    private void replaceImageSpans(SpannableStringBuilder spannableString, CustomImageSpan spanLevel, CustomImageSpan spanLiang, CustomImageSpan fanGroupSpan) {

        ImageSpan[] imageSpans = spannableString.getSpans(0, spannableString.length(), ImageSpan.class);

        for (ImageSpan imageSpan : imageSpans) {

            Drawable drawable = imageSpan.getDrawable();
            CenterAlignImageSpan customImageSpan = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

            int start = spannableString.getSpanStart(imageSpan);
            int end = spannableString.getSpanEnd(imageSpan);

            // Clickable spans over an image's range are stripped, so tapping a badge or inline
            // image does not fire a link.
            ClickableSpan[] clickableSpans = spannableString.getSpans(start, end, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length != 0) {
                for (ClickableSpan clickableSpan : clickableSpans) {
                    spannableString.removeSpan(clickableSpan);
                }
            }

            // 处理等级图标
            if (imageSpan.getSource() != null && imageSpan.getSource().contains("TEM_LEVEL")) {
                spannableString.setSpan(spanLevel, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 处理靓号图标
            else if (imageSpan.getSource() != null && imageSpan.getSource().contains("TEM_LIANG")) {
                spannableString.setSpan(spanLiang, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //处理粉丝团图标
            else if (imageSpan.getSource() != null && imageSpan.getSource().contains("TEM_FANGROUP")) {
                spannableString.setSpan(fanGroupSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(customImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.removeSpan(imageSpan);
        }
    }

    /**
     * The key is "getTreasureImg" plus the level, e.g. level "12" gives "getTreasureImg12", so
     * each level is drawn only once while it stays cached.
     */
    private CustomImageSpan createUserLevelSpan(ViewGroup parent, String level) {
        String key = "getTreasureImg" + level;
        Bitmap bmp = getCachedBitmap(key);

        if (bmp == null) {
            View treasureView = LayoutInflater.from(mContext).inflate(R.layout.view_small_level, parent, false);
            treasureView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            ((SmallUserLevelView) treasureView).setLevel(level);

            bmp = viewToBitmap(treasureView);
            cacheBitmap(key, bmp);
        }

        return new CustomImageSpan(mContext, bmp, CustomImageSpan.ALIGN_DEFAULT);
    }

    /**
     * Keyed by sender uid because the badge shows the uid as text; uids longer than 4 characters,
     * e.g. "12345", get the wider background.
     */
    private CustomImageSpan createLiangSpan(ViewGroup parent, String id) {
        String key = "getLiangImg" + id;
        Bitmap bmp = getCachedBitmap(key);

        if (bmp == null) {
            View liangView = LayoutInflater.from(mContext).inflate(R.layout.layout_liang_hao, parent, false);
            if (id.length() > 4) {
                liangView.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len);
            } else {
                liangView.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small);
            }

            liangView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

            TextView tv = liangView.findViewById(R.id.tvId);
            tv.setText(id);

            bmp = viewToBitmap(liangView);
            cacheBitmap(key, bmp);
        }

        return new CustomImageSpan(mContext, bmp, CustomImageSpan.ALIGN_DEFAULT);
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    // 缓存管理
    private void cacheBitmap(String key, Bitmap bitmap) {
        if (bitmapCache.size() > maxCacheSize) {
            // 超过上限时移除一批 Bitmap
            int removedCount = 0;
            // Removes entries in HashMap iteration order until evictCount have gone or the map
            // runs out.
            for (Iterator<Map.Entry<String, Bitmap>> it = bitmapCache.entrySet().iterator(); it.hasNext() && removedCount < evictCount; ) {
                it.next();
                it.remove();
                removedCount++;
            }
        }
        // A put on an existing key replaces its bitmap without growing the map.
        bitmapCache.put(key, bitmap);
    }

    /**
     * Measures with the same AT_MOST spec, lays the view out at its measured size and returns its
     * drawing cache as the badge bitmap.
     */
    private Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    /**
     * Receives the sender uid when a chat row is tapped.
     */
    public interface AdapterCallBack {
        void onSendUidClick(String sendUid);
    }
}
