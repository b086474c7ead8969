package com.quararen.widget.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Images of an HTML text: each one is a box of the given size (dp) at once, filled when Glide has loaded it, and the
 * text is redrawn. Every source asked for is added to the given list.
 */
public class GlideImageGeter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;
    private final int sizePx;
    private final List<String> sources;

    public GlideImageGeter(Context context, TextView textView, int sizeDp, List<String> sources) {
        this.context = context;
        this.textView = textView;
        this.sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.sources = sources;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        Drawable empty = new ColorDrawable(0);
        holder.addLevel(0, 0, empty);
        holder.setBounds(0, 0, sizePx, sizePx);
        if (source == null || source.isEmpty()) return holder;
        sources.add(source);
        Glide.with(context).load(source).into(new CustomTarget<Drawable>(sizePx, sizePx) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                holder.addLevel(1, 1, resource);
                resource.setBounds(0, 0, sizePx, sizePx);
                holder.setLevel(1);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return holder;
    }
}
