/*
 * Binds gift grid cells with image, price, animated preview, tag badge and lock badge, and
 * highlights the selected cell. updateSelection and convert share the selection state: the caller
 * records the chosen page-wide index and group, then rebinds. When convert finds the selected
 * cell, it reports the gift and a multiplier string to the listener and plays a grow animation on
 * the cell's animated view. For gifts with cid "1", the multiplier steps through the item's
 * multiplier list, one step for each repeated selection in the same group. Because the report
 * happens inside binding, every rebind of the selected cell reports it again.
 */
package com.galmeto.lib_giftview.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.GrabValueBean;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GiftViewAdapter extends CommonAdapter<GrabValueBean> {

    /**
     * A cell counts as selected only when selected is true and selectedIndex equals its page-wide
     * index.
     */
    private boolean selected;
    private OnClickItemListener clickListener;
    private int selectedIndex;
    /**
     * Overwritten on each bind with the page-wide index of the cell being bound.
     */
    private int position;
    /**
     * Group of the previous selection; a repeat in the same group advances repeatCount instead of
     * resetting it.
     */
    private String lastKey = "";
    private int repeatCount = 0;
    /**
     * Kept across binds and replaced only when a bound item brings a non-empty list.
     */
    private List<String> multiLickList = new ArrayList<>();
    private int spanCount;
    private int pageIndex;

    public GiftViewAdapter(Context context, int layoutId, List<GrabValueBean> datas, int spanCount, int pageIndex, OnClickItemListener clickListener) {
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.clickListener = clickListener;
        this.spanCount = spanCount;
        this.pageIndex = pageIndex;
    }

    /**
     * Scales the view from 1.0 to 1.2 over 500 ms, starting 200 ms after the call; nothing here
     * scales it back.
     */
    public void playScaleAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "ScaleY", 1.0f, 1.2f);
        set.play(anim1).with(anim2);
        set.setDuration(500);
        set.setStartDelay(200);
        set.start();
    }

    @Override
    protected void convert(ViewHolder holder, GrabValueBean item, int curPosition) {
        // spanCount serves as the page size: with 8 cells a page, row 2 on page 1 gives 2 + 8 =
        // 10.
        position = curPosition + spanCount * pageIndex;

        // The field is pointed at this cell's view and used again at the end of this call. The
        // view starts hidden and is shown only for a selected cell whose item has a webp.
        webpView = holder.getView(R.id.webpGiftView);
        webpView.setVisibility(View.GONE);
        holder.setVisible(R.id.giftView, true);
        if (selectedIndex == position && selected) {
            holder.setBackgroundRes(R.id.rootGiftView, R.drawable.gift_bg_gift_box);
        } else {
            holder.setBackgroundRes(R.id.rootGiftView, R.color.transparent);
        }
        // An item with no list leaves the list from an earlier bound item in place.
        if (item.getNewMultiLick() != null && !item.getNewMultiLick().isEmpty()) { //多倍率数据显示
            multiLickList = item.getNewMultiLick();
        }
        String strTimes;
        if (item.getCid() != null && item.getCid().equals("1")) {//连击礼物
            if (selectedIndex == position && selected) {
                holder.setVisible(R.id.strNum, true);
                // Wraps the step: with the list "1","10","66", the fourth repeat has repeatCount
                // 3, which resets to 0 and shows x1 again. An empty list resets the count on every
                // bind.
                if (repeatCount >= multiLickList.size()) {
                    repeatCount = 0;
                }
                if (multiLickList.isEmpty()) {
                    strTimes = "1";
                } else {
                    strTimes = multiLickList.get(repeatCount);
                }
                holder.setText(R.id.strNum, String.format("x%s", strTimes));

                // The listener receives the same multiplier the cell shows.
                if (clickListener != null) {
                    if (multiLickList.isEmpty()) {
                        strTimes = "1";
                    } else {
                        strTimes = multiLickList.get(repeatCount);
                    }
                    clickListener.onItemClick(strTimes, item);
                    if (!TextUtils.isEmpty(item.getWebp())) {
                        holder.setVisible(R.id.giftView, false);
                        holder.setVisible(R.id.webpGiftView, true);
                        playScaleAnimation(holder.getView(R.id.webpGiftView));
                    }
                }
            } else {
                holder.setVisible(R.id.strNum, false);
            }

        } else {
            holder.setVisible(R.id.strNum, false);
            // Other gifts always report a multiplier of "1".
            if (selectedIndex == position && selected && clickListener != null) {
                clickListener.onItemClick("1", item);
                if (!TextUtils.isEmpty(item.getWebp())) {
                    holder.setVisible(R.id.giftView, false);
                    holder.setVisible(R.id.webpGiftView, true);
                    playScaleAnimation(holder.getView(R.id.webpGiftView));
                }
            }
        }


        // Tag types 1 to 4 each load their own badge; any other value hides it.
        if (item.getTag_type() == 1) {
            holder.setVisible(R.id.ivType, true);
            Glide.with(mContext).load(R.drawable.live_gift_icon_pk).into((ImageView) holder.getView(R.id.ivType));
        } else if (item.getTag_type() == 2) {
            holder.setVisible(R.id.ivType, true);
            Glide.with(mContext).load(R.drawable.live_gift_icon_anniversary).into((ImageView) holder.getView(R.id.ivType));
        } else if (item.getTag_type() == 3) {
            holder.setVisible(R.id.ivType, true);
            Glide.with(mContext).load(R.drawable.live_gift_icon_fans).into((ImageView) holder.getView(R.id.ivType));
        } else if (item.getTag_type() == 4) {
            holder.setVisible(R.id.ivType, true);
            Glide.with(mContext).load(R.drawable.live_gift_icon_moutai).into((ImageView) holder.getView(R.id.ivType));
        } else {
            holder.setVisible(R.id.ivType, false);
        }
        // Each listed looktype loads its own lock badge. For any other value the view is shown and
        // its image is cleared.
        if (item.isLook()) {
            holder.setVisible(R.id.iv_lock, true);
            switch (item.getLooktype()) {
                case "chongzhi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_first_recharge_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "junwang":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_king_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "gongjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_duke_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "houjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_marquis_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "bojue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_earl_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "zijue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_viscount_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "nanjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.gift_icon_baron_unlock_fag)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "qishi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .load(R.drawable.unlock_qishi)
                            .into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                default:
                    Glide.with(holder.getView(R.id.iv_lock).getContext())
                            .clear((ImageView) holder.getView(R.id.iv_lock));
                    break;
            }
        } else {
            holder.setVisible(R.id.iv_lock, false);
        }

        TextView strPic = holder.getView(R.id.strPic);
        // The price goes through a formatted string resource.
        strPic.setText(mContext.getString(R.string.gift_price, item.getGrab_price()));

        ImageLoader.with(mContext)
                .load(item.getImg())
                .size(120, 120)
                .error(R.drawable.default_icon_gift_pic)
                .into(holder.getView(R.id.giftView));
        // The animated preview is loaded for every cell, even while it is hidden.
        webpView.loadNet(item.getWebp());
        webpView.setAutoPlay(true);

    }

    /**
     * Call before rebinding. Two selections with the same group and a gid other than -1 leave
     * repeatCount at 1. A new group, or gid -1, sets it to 0 and stores the group. Nothing is
     * redrawn here.
     */
    public void updateSelection(int gid, int position, boolean selected, String group) {
        if (group.equals(lastKey) && gid != -1) {
            ++repeatCount;
        } else {
            this.repeatCount = 0;
            this.lastKey = group;
        }
        this.selectedIndex = position;
        this.selected = selected;
    }

    /**
     * Returns to the no-selection state, so the next selection in any group starts from the first
     * multiplier.
     */
    public void resetSelection() {
        this.selectedIndex = -1;
        this.selected = false;
        this.position = 0;
        this.repeatCount = 0;
        this.lastKey = "";
    }

    public interface OnClickItemListener {
        /**
         * The first argument carries the multiplier string, either "1" or an entry of the
         * multiplier list.
         */
        void onItemClick(String market_id, GrabValueBean item);
    }

    SimpleWebpView webpView;


    private Bitmap loadDiceBitmap(int value) {
        // 从资源文件中加载骰子图片
        return NBSBitmapFactoryInstrumentation.decodeStream(getClass().getResourceAsStream("/assets/vip/dice" + String.valueOf(value) + ".png"));
    }



}
