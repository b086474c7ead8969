/*
 * Holds the topic detail screen's current sort key, one of three companion string values, starting
 * with the like-based order.
 */
package com.quararen.moment.dynamic

import android.app.Application
import android.os.Bundle

import com.quararen.frame.mvvm.architecture.BaseViewModel

class TopicDetailsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    // 排序方式
    companion object {
        var sortNew = "new"
        var sortLike = "like"
        var sortFine = "fine"
    }

    var sortType = sortLike
}
