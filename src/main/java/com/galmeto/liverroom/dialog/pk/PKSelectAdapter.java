/*
 * Binds PKLiveAnchorBean rows for a BaseQuickAdapter list. Each row shows a circular avatar, the
 * nickname, the uid prefixed with "ID:" and a level badge. Its start button passes that row's
 * anchor to the PkCallback, if one is set.
 */
package com.galmeto.liverroom.dialog.pk;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.utils.Utility;
import com.galmeto.liverroom.R;

import java.util.List;

/**
 * The adapter is raw-typed, and convert casts every item, so the data list must hold only
 * PKLiveAnchorBean objects or binding throws ClassCastException.
 */
public  class PKSelectAdapter extends BaseQuickAdapter {
    PkCallback callback;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAnchor(helper, (PKLiveAnchorBean) item);

    }

    public PKSelectAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindAnchor(BaseViewHolder holder, PKLiveAnchorBean bean) {
        // The avatar is loaded at 80x80 and cropped to a circle. The same default drawable serves
        // as both placeholder and error image, and a 0.1 thumbnail is shown while loading.
        ImageLoader.with(mContext).load(bean.getAvatar()).resize(80,80).transform(new CircleCrop())
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                .thumbnail(0.1f).into(holder.getView(R.id.civAvatar));
        holder.setText(R.id.tvName,bean.getNickname());
        holder.setText(R.id.tvId,"ID:"+bean.getUid());
        int level = bean.getLevel();
        // Level text is set only for values up to 100. Above that, the text is cleared and only
        // the background below is updated.
        if (level <= 100) {
            holder.setText(R.id.tvLevel, level + "");
        } else {
            holder.setText(R.id.tvLevel, "");
        }
        // The background is chosen from the full level even when the text was cleared above, so a
        // level above 100 still gets a level-specific badge.
        holder.setBackgroundRes(R.id.tvLevel, Utility.getSmallLevelBg(bean.getLevel()));
        // A new listener is attached on each bind and captures this row's bean, so a recycled view
        // always reports the anchor it currently shows.
        holder.setOnClickListener(R.id.btnStartPK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(callback!=null){
                    callback.onStartPK(bean);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setCallback(PkCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to setCallback.
     */
    interface PkCallback{
        void onStartPK(PKLiveAnchorBean liveAnchorBean);
    }
}
