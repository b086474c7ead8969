package com.galmeto.base.bean

/**
 * The reply of a multipart moment upload: code 200 on success, else the message.
 */
class MomentUploadBean {
    var code = 0
    var message = ""
}
