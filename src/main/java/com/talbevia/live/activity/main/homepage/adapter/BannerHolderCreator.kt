/*
 * Gives the banner widget a new BannerHolder on every createHolder call, so each page gets its own
 * holder and view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator
import com.galmeto.base.bean.BannerModel

class BannerHolderCreator : ViewPagerHolderCreator {
    override fun createHolder(): ViewPagerHolder<BannerModel>? {
        return createBannerHolder()
    }

    /**
     * 创建banner holder
     */
    fun createBannerHolder(): BannerHolder {
        return BannerHolder()
    }
}
