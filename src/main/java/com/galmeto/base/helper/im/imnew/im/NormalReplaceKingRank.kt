/*
 * Declares a system action message whose payload parses as ReplaceKingRank.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ReplaceKingRank

class NormalReplaceKingRank : SysActionMsg<ReplaceKingRank>()
