package com.galmeto.commonroom.dialog

/**
 * The room's hot-rank popup, as the header keeps it.
 */
class HotRankPop
