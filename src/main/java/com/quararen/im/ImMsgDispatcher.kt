/*
 * Routes each incoming IM message by its conversation type (system, group or C2C) to that type's
 * parsers, then to an optional interceptor, then to listeners. Parsing runs on a dispatcher
 * limited to one task at a time, and the awaited result is handled back on the main thread. For
 * each message every parser of the matching type runs, and the last non-null result wins. An
 * interceptor returning true stops delivery. System beans go to msgListeners, while C2C beans go
 * to registeredListeners.
 */
package com.quararen.im

import com.quararen.im.been.GroupMsg
import com.quararen.im.been.IMsgBean
import com.quararen.im.parser.C2cMsgParser
import com.quararen.im.parser.GroupImMsgLister
import com.quararen.im.parser.GroupImParser
import com.quararen.im.parser.ImMsgInterceptor
import com.quararen.im.parser.ImMsgListener
import com.quararen.im.parser.SystemImParser
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object ImMsgDispatcher {
    /**
     * Parsers run in list order, so a later parser's non-null result replaces an earlier one.
     */
    val systemParsers = ArrayList<SystemImParser>()
    val groupParsers = ArrayList<GroupImParser>()
    val c2cParsers = ArrayList<C2cMsgParser>()

    /**
     * Only a true return stops delivery; a null interceptor or a false result lets listeners run.
     */
    var beanInterceptor: ImMsgInterceptor? = null
    var groupInterceptor: ImMsgInterceptor? = null
    var c2cInterceptor: ImMsgInterceptor? = null

    val groupMsgListeners = ArrayList<GroupImMsgLister>()
    /**
     * Only C2C beans reach this list, which addListener and removeListener change.
     */
    private val registeredListeners = ArrayList<ImMsgListener>()
    /**
     * Receives parsed system beans; C2C beans never reach this list.
     */
    val msgListeners = ArrayList<ImMsgListener>()

    /** One message is parsed at a time, so listeners hear the messages in the order they came. */
    private val parsing = Dispatchers.Default.limitedParallelism(1)

    fun addListener(imMsgListener: ImMsgListener) {
        registeredListeners.add(imMsgListener)
    }

    fun removeListener(imMsgListener: ImMsgListener) {
        registeredListeners.remove(imMsgListener)
    }

    fun onNewMsg(msg: TIMMessage) {
        // onNewMsg returns at once; parsers run on Dispatchers.Default, one message after another,
        // then interceptors and listeners on the main thread, where they show toasts and set
        // LiveData values.
        GlobalScope.launch(Dispatchers.Main) {
            // A message with no conversation is dropped, and types other than these three do
            // nothing.
            when (msg.conversation?.type ?: return@launch) {
                TIMConversationType.System -> {
                    val bean = async(parsing) {
                        var result: IMsgBean? = null
                        // With parsers returning X, null, Y the result is Y; if all return null
                        // the message is dropped.
                        systemParsers.forEach { parser -> result = parser.parse(msg) ?: result }
                        result
                    }.await() ?: return@launch
                    //优先让服务中拦截
                    if (beanInterceptor?.onNewMsg(bean) == true) return@launch
                    msgListeners.forEach { it.onMsg(bean) }
                }
                TIMConversationType.Group -> {
                    val groupMsg = async(parsing) {
                        var result: GroupMsg? = null
                        groupParsers.forEach { parser -> result = parser.parseTIMElem(msg) ?: result }
                        result
                    }.await() ?: return@launch
                    //优先让服务中拦截
                    if (groupInterceptor?.onNewMsg(groupMsg) == true) return@launch
                    groupMsgListeners.forEach { it.onGroupMsg(groupMsg) }
                }
                TIMConversationType.C2C -> {
                    val bean = async(parsing) {
                        var result: IMsgBean? = null
                        c2cParsers.forEach { parser -> result = parser.parse(msg) ?: result }
                        result
                    }.await() ?: return@launch
                    //优先让服务中拦截
                    if (c2cInterceptor?.onNewMsg(bean) == true) return@launch
                    registeredListeners.forEach { it.onMsg(bean) }
                }
            }
        }
    }
}
