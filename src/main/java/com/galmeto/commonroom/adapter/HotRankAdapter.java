/*
 * Binds hot rank entries into rows with a circular avatar, a level image from app assets, the
 * name, the rank, the 活力值 total and a remaining-time label. A rocket label and the time colour
 * follow rocket_type. The layout's original time colour is kept in the time view's tag so recycled
 * rows can restore it. Avatar taps report the entry uid through CallBack.
 */
package com.galmeto.commonroom.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.utils.Utility;
import com.galmeto.commonroom.R;

import java.util.List;

/**
 * 热门榜适配器
 */
public class HotRankAdapter extends BaseQuickAdapter<HotrankModel.ListBean, BaseViewHolder> {

    /**
     * May be null, in which case avatar taps are ignored.
     */
    private CallBack callBack;

    @Override
    protected void convert(BaseViewHolder helper, HotrankModel.ListBean item) {
        bindRankItem(helper, item);
    }

    //构造器
    public HotRankAdapter(Context cxt, int layoutResId, List<HotrankModel.ListBean> datas, CallBack callBack) {
        super(layoutResId, datas);
        this.callBack = callBack;
    }

    protected void bindRankItem(BaseViewHolder helper, final HotrankModel.ListBean model) {

        ImageView headImg = helper.getView(R.id.iv_current_rank_head);
        ImageLoader.with(mContext).load(model.getAvatar()).transform(new CircleCrop()).into(headImg);

        ImageView ivLevel = helper.getView(R.id.iv_current_rank_level);
        ImageLoader.with(mContext).load("file:///android_asset/level/" + model.getLevel() + ".png").into(ivLevel);

        final TextView name = helper.getView(R.id.tv_current_rank_name);
        name.setText(model.getUsername());

        final TextView ranking = helper.getView(R.id.tv_current_rank);
        ranking.setText(model.getMyinx() + "");

        TextView tv_huoli = helper.getView(R.id.tv_huoli);
        tv_huoli.setText("活力值：" + model.getTotal());


        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(Utility.secToTime(model.getExpire_time()));
        // The time label is hidden when expire_time is zero or negative, although its text is
        // still set.
        tv_time.setVisibility(model.getExpire_time() > 0 ? View.VISIBLE : View.GONE);

        TextView tv_send_rocket = helper.getView(R.id.tv_send_rocket);
        String type = model.getRocket_type();
        // Keep the layout's original time colour so rows without a rocket can restore it.
        if (tv_time.getTag() == null) {
            tv_time.setTag(tv_time.getTextColors());
        }

        // For an empty type the label is hidden and the time colour is restored. Any other non-empty type shows the label without
        // changing its text, background or the time colour.
        if (!TextUtils.isEmpty(type)) {

            tv_send_rocket.setVisibility(View.VISIBLE);

            // Type "coin" and type "prop" each set the label text, time colour and background
            // together.
            if (type.equals("coin")) {
                tv_send_rocket.setText("金币火箭");
                tv_time.setTextColor(0xFFFE300B);
                tv_send_rocket.setBackgroundResource(R.drawable.hot_rocket);
            } else if (type.equals("prop")) {
                tv_send_rocket.setText("道具火箭");
                tv_time.setTextColor(0xFFFE7800);
                tv_send_rocket.setBackgroundResource(R.drawable.prop_rocket);
            }

        } else {
            tv_send_rocket.setVisibility(View.GONE);
            tv_time.setTextColor((ColorStateList) tv_time.getTag());
        }


        // Only the avatar reacts to taps, and it passes the uid of the entry bound to this row.
        helper.setOnClickListener(R.id.iv_current_rank_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callBack != null) {
                    callBack.onUidClick(model.getUid());
                }
            }
        });
    }

    public interface CallBack {
        void onUidClick(String uid);
    }
}
