/*
 * A message list adapter where each view type maps to a layout and a RecyclerViewHolder class,
 * both set by registerHolder. Subclasses must register every view type before rows are created.
 * The convert step calls bindHolder, which finds or reflectively creates one RecyclerViewHolder
 * per view type and message ID and binds it to the row. When a row leaves the window,
 * releaseHolder calls onViewRecycled on that cached holder.
 */
package com.galmeto.module.chat;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.helper.im.bean.IMMessage;
import com.galmeto.module.chat.vh.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMsgMultiTypeAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    /**
     * Keyed by view type, then by message ID string; each inner map is created when that type is
     * registered.
     */
    private Map<Integer, Map<String, RecyclerViewHolder>> holderCache;
    private SparseArray<Integer> layoutResIds;
    private SparseArray<Class<? extends RecyclerViewHolder>> holderClasses;

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        //将view从窗口中移除
        releaseHolder(holder);
    }

    public BaseMsgMultiTypeAdapter(@Nullable List<IMMessage> data) {
        super(data);
    }

    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Registering a view type again replaces its layout and holder class and starts it with an
     * empty cache.
     */
    protected void registerHolder(int viewType, @LayoutRes int itemLayoutId
            , Class<? extends RecyclerViewHolder> holderClasses) {
        if (layoutResIds == null) layoutResIds = new SparseArray<>();
        layoutResIds.put(viewType, itemLayoutId);
        if (this.holderClasses == null) this.holderClasses = new SparseArray<>();
        this.holderClasses.put(viewType, holderClasses);
        if (holderCache == null) holderCache = new HashMap<>();
        holderCache.put(viewType, new HashMap<>());
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutRes(viewType));
    }

    private int getLayoutRes(int viewType) {
        // An unregistered view type gives null here, and unboxing it to int throws.
        return layoutResIds.get(viewType);
    }

    private String getMessageKey(IMMessage msg) {
        return msg.getTimMessage().getMsgId() + "";
    }

    //在可见的时候绑定,在调用onViewDetachedFromWindow的时候释放holder
    protected void bindHolder(BaseViewHolder holder, IMMessage msg) {
        String messageKey = getMessageKey(msg);
        int viewType = holder.getItemViewType();
        // A holder is reused whenever the same message of the same view type is bound again,
        // keeping its state across rebinding.
        RecyclerViewHolder recyclerViewHolder = holderCache.get(viewType).get(messageKey);
        if (recyclerViewHolder == null) {
            try {
                // Uses the first declared constructor and passes the adapter as its only argument.
                // Holder classes therefore need a constructor that takes just the enclosing
                // adapter.
                Constructor<?> constructor = holderClasses.get(viewType).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                recyclerViewHolder = (RecyclerViewHolder) constructor.newInstance(this);
                holderCache.get(viewType).put(messageKey, recyclerViewHolder);

            } catch (Exception e) {
                // Nothing is cached on failure, so the row stays unbound and creation is retried
                // on the next bind.
                e.printStackTrace();
            }
        }
        if(recyclerViewHolder!=null)
            recyclerViewHolder.bind(holder, msg, holder.getAdapterPosition());
    }


    public void releaseHolder(@NonNull BaseViewHolder holder) {
        // Calls the superclass detach hook here because the override above sends detach events to
        // this method instead.
        super.onViewDetachedFromWindow(holder);
        int adapterPosition = holder.getAdapterPosition();
        // Returns early when the holder no longer has an adapter position (-1), since no message
        // can be looked up for it.
        if (adapterPosition < 0) return;
        // The message is looked up by its current position, so the key matches the one used at
        // bind time only if the data has not shifted.
        String messageKey = getMessageKey(getItem(adapterPosition));
        int viewType = holder.getItemViewType();
        RecyclerViewHolder recyclerViewHolder = holderCache.get(viewType).get(messageKey);
        if(recyclerViewHolder!=null)
            recyclerViewHolder.onViewRecycled();
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item) {
        bindHolder(helper, item);
    }
}
