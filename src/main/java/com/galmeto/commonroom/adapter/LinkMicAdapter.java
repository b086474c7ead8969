/*
 * Shows each link-mic entry as one row holding only its avatar, loaded with a circle crop.
 */
package com.galmeto.commonroom.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.commonroom.R;

/**
 * 连麦列表适配器
 */
public class LinkMicAdapter extends BaseQuickAdapter<LinkMicInfoBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, LinkMicInfoBean item) {
        bindLinkMic(helper, item);
    }

    //构造器
    public LinkMicAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindLinkMic(BaseViewHolder helper, final LinkMicInfoBean linkMic) {

        final ImageView headImg = helper.getView(R.id.ivAvatar);
        // Only the avatar is bound; the other fields of the bean are not shown.
        ImageLoader.with(mContext).load(linkMic.getAvatar()).transform(new CircleCrop()).into(headImg);

    }
}
