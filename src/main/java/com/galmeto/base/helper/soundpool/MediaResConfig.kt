package com.galmeto.base.helper.soundpool

import com.galmeto.base.R

/** The raw sound effects MediaManager loads. */
object MediaResConfig {
    val EFFECT_COIN_REWORD = R.raw.effect_coin_reword
}
