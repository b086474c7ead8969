/*
 * Binds room members into rows with a fading circular avatar, a manager tag, and an optional
 * animated mask loaded from the member's img URL. Each bind sets the visibility of the tag and the
 * mask both ways because rows are recycled.
 */
package com.galmeto.commonroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.commonroom.R;

import java.util.List;

/**
 * 成员适配器
 */
public class MemberAdapter extends BaseQuickAdapter<MamberModel, BaseViewHolder> {

    //动画
    AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);

    @Override
    protected void convert(BaseViewHolder helper, MamberModel item) {
        bindMember(helper, item);
    }

    //构造器
    public MemberAdapter(int layoutResId, List<MamberModel> data) {
        super(layoutResId, data);
        // This animation holds the duration used for each row's avatar fade.
        fadeAnimation.setDuration(300);
    }

    protected void bindMember(BaseViewHolder helper, final MamberModel item) {

        final ImageView headImg = helper.getView(R.id.headImg);
        // Each bind gets its own animation, so avatar fades don't share timing; fadeAnimation only
        // supplies the 300 ms duration.
        AlphaAnimation rowFade = new AlphaAnimation(0.0f, 1.0f);
        rowFade.setDuration(fadeAnimation.getDuration());
        ImageLoader.with(mContext)
                .load(item.getAvatar())
                .error(R.drawable.default_circle_small)
                .placeholder(R.drawable.default_circle_small)
                .thumbnail(0.1f)
                .animate(rowFade)
                .override(80, 80)
                .transform(new CircleCrop())
                .into(headImg);

        //管理员标识
        ImageView mangerTag = helper.getView(R.id.ivManger);
        // Visibility is set in both branches so a recycled row never keeps another member's
        // manager tag.
        if (item.isIsmanager()) {
            mangerTag.setVisibility(View.VISIBLE);
        } else {
            mangerTag.setVisibility(View.GONE);
        }

        SimpleWebpView ivAvatarMask = (SimpleWebpView) helper.getView(R.id.ivAvatarMask);
        //头像遮罩
        if (TextUtils.isEmpty(item.getImg())) {
            ivAvatarMask.setVisibility(View.GONE);
        } else {
            ivAvatarMask.setVisibility(View.VISIBLE);
            ivAvatarMask.loadNet(item.getImg());
            ivAvatarMask.setAutoPlay(true);
        }
    }
}
