/*
 * Renders each mic-queue entry (a TalkListBean) as a row: a circular avatar, a 1-based rank, the
 * nickname and the uid prefixed with "ID:". A long press on a row's move handle goes through the
 * CallBack, so the hosting screen can start a drag. The adapter never reorders its own data.
 */
package com.galmeto.liverroom.active;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.TalkListBean;
import com.galmeto.liverroom.R;

import java.util.List;

public class ApplyMicListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TalkListBean voiceBean = (TalkListBean) item;
        showTalkItem(helper, voiceBean);
    }


    public ApplyMicListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

   protected void showTalkItem(BaseViewHolder helper, TalkListBean item) {
        ImageLoader.with(mContext).load(item.getAvatar()).transform(new CircleCrop())
                .placeholder(R.drawable.default_circle_small).
                thumbnail(0.1f).into((ImageView) helper.getView(R.id.ivAvatar));
       // The rank is read from the item's position in getData() instead of being passed in, so
       // index 0 shows "1".
       int index = getData().indexOf(item);
        helper.setText(R.id.tvRank,(index+1)+"");
       helper.setText(R.id.tvUserName,item.getNickname());
       helper.setText(R.id.tvUserId,"ID:"+item.getUid());
       // Nothing happens if no callback was set. The listener returns false, so the long press is
       // not consumed.
       helper.getView(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               if(callBack!=null){
                   callBack.onMoveHandleLongClick(helper);
               }
               return false;
           }
       });
    }

    public interface CallBack {
        void onMoveHandleLongClick(BaseViewHolder viewHolder);

    }

    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
