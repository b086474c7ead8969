package com.galmeto.base.bean

/** The mixing server's answer in /slive/mixpkstream (element 1 of the list); 0 is success. */
class MixpkstreamBean {
    var code: Int = 0
}
