/*
 * Lists gift reward messages with a fixed light-green text colour and one text size shared by all
 * rows, which toggleTextSize flips before rebinding every row.
 */
package com.galmeto.commonroom.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.commonroom.R;

import java.util.ArrayList;

public class MyRewardAdapter extends BaseQuickAdapter<GiftAnimationModel, BaseViewHolder> {
    public MyRewardAdapter() {
        super(R.layout.item_my_reward_msg, new ArrayList<GiftAnimationModel>());
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftAnimationModel item) {
        bindReward(helper, item);
    }

    /**
     * toggleTextSize switches textSize between these two values, and every bind applies it.
     */
    private int smallTextSize = 14;
    private int largeTextSize = 20;
    private float textSize = smallTextSize;

    /**
     * Flips the size, e.g. 14 becomes 20 and 20 becomes 14, then rebinds all rows so they show the
     * new size.
     */
    public void toggleTextSize() {
        if (textSize == smallTextSize)
            textSize = largeTextSize;
        else
            textSize = smallTextSize;
        notifyDataSetChanged();
    }

    protected void bindReward(BaseViewHolder helper, GiftAnimationModel model) {

        TextView giftInfoMsg = helper.getView(R.id.gift_info_msg);

        // The colour is set on every bind, so all rows use #C8FFD9 whatever the layout defines.
        giftInfoMsg.setTextColor(Color.parseColor("#C8FFD9"));
        giftInfoMsg.setText(model.getData().getShowMsg());
        giftInfoMsg.setTextSize(textSize);
    }
}
