package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkRankFinal

/**
 *  PK结束贡献榜--小号
 */
class NormalPkRankFinal : SysActionMsg<PkRankFinal>()
