package com.fenrinor.addiction

/**
 * 防沉迷接口的返回：code 为 200 表示成功，label 为服务端的提示
 */
class Model<T>(var code: Int, var label: String?, var data: T)
