package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.HtmlBannerBean

/**
 * app系统消息
 */

class HtmlBannerMsg : SysActionMsg<HtmlBannerBean>()
