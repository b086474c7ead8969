/*
 * Pairs an anchor list with a fans list in one value.
 */
package com.galmeto.base.bean

data class RealLoveBean(
    val anchorList: AnchorList,
    val fansList: FansList
)
