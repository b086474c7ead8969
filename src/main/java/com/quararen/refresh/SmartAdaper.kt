/*
 * Generic holder for a SmartRefreshHelper of the same item type.
 */
package com.quararen.refresh

/**
 * Title: 范型
 */
class SmartAdaper<T> {

    lateinit var smartRefreshHelper: SmartRefreshHelper<T>
}
