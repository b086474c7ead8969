package com.galmeto.base.bean

/**
 * A moment waiting to be uploaded with its files: text, topic, place, kind (1 photo, 2 video)
 * and the local file paths.
 */
class UploadInfoBean {
    var name = ""
    var content = ""
    var topic_id = ""
    var topic_name = ""
    var address = ""
    var mine_type = 0
    var paths: List<String> = emptyList()
}
