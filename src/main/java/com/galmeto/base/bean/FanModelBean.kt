package com.galmeto.base.bean

/**
 * One fan group shown on the "my fan group" page (fansgroup/anchorFansGroupPage): the anchor who
 * owns it, its IM group and its intimacy progress.
 */
data class FanModelBean(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val groupID: String = "",
    val fansCnt: Int = 0,
    val fans_name: String = "",
    val fans_level: Int = 0,
    val intimacy: String? = "0",
    val allIntimacy: String? = "0",
    val proportion: Int? = 0
)
