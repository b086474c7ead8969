/*
 * A RecyclerView adapter for gift lines. Each row's TextView shows an icon from the app's assets,
 * chosen by gift type, followed by the message. The row is built as HTML and rendered through
 * Html.fromHtml with a GlideImageGeter that loads the image.
 */
package com.galmeto.commonroom.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.quararen.ut.ViewUtil;
import com.quararen.widget.util.GlideImageGeter;
import com.galmeto.base.bean.GiftLineBean;
import com.galmeto.commonroom.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftAdapter extends CommonAdapter<GiftLineBean> {
    public ChatGiftAdapter(Context context, int layoutId, List<GiftLineBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GiftLineBean bean, int position) {
        TextView textView = (TextView) holder.getView(R.id.tvMsg);
        // The icon path is formed from the type, so type 3 gives reward/3.png. Leading and
        // trailing spaces separate the icon from the text.
        String text = " <img src='file:///android_asset/reward/"+bean.getType()+".png'> "+bean.getMsg().toString();

        ArrayList<String> imageUrls = new ArrayList<>();

        // A fresh empty list is handed to the image getter on every bind.
        Spanned spanned = Html.fromHtml(text, new GlideImageGeter(mContext, textView, 18, imageUrls), null);
        // Padding is set again on each bind: 8dp left and right, 6dp top and bottom.
        textView.setPadding(ViewUtil.dp2px(8),ViewUtil.dp2px(6),ViewUtil.dp2px(8),ViewUtil.dp2px(6));
        textView.setText(spanned);

    }
}
