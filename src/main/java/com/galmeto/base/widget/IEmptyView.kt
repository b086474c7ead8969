package com.galmeto.base.widget

/**
 * An empty-state view a list helper drives: 1 no network, 2 no content, 3 hidden (list has data).
 */
interface IEmptyView {
    fun setErrorType(errorType: Int)
}
