package com.galmeto.base.bean

/**
 * State of an album upload in the upload queue.
 */
enum class UploadStatus {
    Idle, Waiting, Uploading, Success, Fail
}
