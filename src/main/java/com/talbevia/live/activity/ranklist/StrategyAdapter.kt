/*
 * Shows StrategyModel items as rows with a title, a summary and a picture loaded through
 * ImageLoader, starting from an empty list.
 */
package com.talbevia.live.activity.ranklist

import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.StrategyModel

/**
 * Each item must be non-null. Otherwise the cast in convert throws.
 */
class StrategyAdapter : BaseQuickAdapter<StrategyModel, BaseViewHolder>(R.layout.item_strategy, arrayListOf()) {

    public override fun convert(helper: BaseViewHolder, item: StrategyModel?) {
        // Forwards to a binder that takes a non-null item, so the binding code needs no null
        // checks.
        bindStrategy(helper, item as StrategyModel)
    }

    protected fun bindStrategy(helper: BaseViewHolder, item: StrategyModel) {
        helper.getView<TextView>(R.id.tvStrategyTitle).text = item.getTitle()
        helper.getView<TextView>(R.id.tvStrategyIntro).text = item.getSummary()
        // The image view is looked up for each bind, and loading replaces whatever picture the
        // recycled row showed.
        ImageLoader.with(mContext)
                .load(item.getPic())
                .into(helper.getView(R.id.ivStrategyImg))
    }
}
