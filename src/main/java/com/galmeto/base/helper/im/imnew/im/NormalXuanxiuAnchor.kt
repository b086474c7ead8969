package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.XuanxiuAnchorModel

/**
 *  砸主播
 */
class NormalXuanxiuAnchor : SysActionMsg<XuanxiuAnchorModel>()
