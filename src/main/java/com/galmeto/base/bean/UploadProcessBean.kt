package com.galmeto.base.bean

/**
 * Progress of a moment upload: percent, cover shown, done flag and error ("" when none).
 */
class UploadProcessBean {
    var currentProcess = 0
    var errorMsg = ""
    var isDone = false
    var cover = ""
}
