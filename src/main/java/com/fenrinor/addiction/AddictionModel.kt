package com.fenrinor.addiction

/**
 * 用户的防沉迷认证状态：first 为 "1" 时已认证，second 为 "1" 时需要认证，third 为认证奖励的金币数；
 * name 记下这份状态所属的 uid
 */
class AddictionModel {
    var first: String? = null
    var second: String? = null
    var third: String? = null
    var name: String? = null
}
