/*
 * Stacks up to three red packet slots vertically and routes incoming packets into them, filling
 * the first free slot in top-to-bottom order. When every slot is bound, packets wait in a FIFO
 * queue capped at three, and any beyond that are dropped. Each slot reports back through one
 * shared eventCallback. An auto-hide pulls the queue head into a slot through showPacket, and an
 * opened packet with a positive coin amount becomes a notice passed to the callback set by
 * setOpenCallback. resetAll hides all slots and empties the queue.
 */
package com.galmeto.commonroom.widget.redpack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.commonroom.R
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmOverloads

/*
** @Description: 单个红包位展示view 最多三个
*/
public class RedpackView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    var hostContext: Context = mContext
    private val rootView: View =
        View.inflate(hostContext, R.layout.liveroom_redpack_view, this)
    private val firstItem = rootView.findViewById<RedpackItemView>(R.id.redpack01)
    private val secondItem = rootView.findViewById<RedpackItemView>(R.id.redpack02)
    private val thirdItem = rootView.findViewById<RedpackItemView>(R.id.redpack03)

    /**
     * Caps only the waiting queue, so up to six packets can be held at once: three in slots and
     * three pending.
     */
    private val maxQueueSize = 3
    private val pendingQueue = ConcurrentLinkedQueue<RedpacketModel>()

    /**
     * 弹出 回调
     */
    private var openCallback: ((peerId: String, notify: String) -> Unit)? = null


    /**
     * Returns the slot view that took the packet, or null when the packet was queued, dropped or
     * null. Example: with all slots bound and two packets queued, a new packet is added (size 3);
     * the next one finds size 3 and is dropped.
     */
    public fun showPacket(redpack: RedpacketModel?): View? {
        if (redpack == null) {
            return null
        }
        // 如果三个位都被占用，加入缓存
        if (firstItem.bound && secondItem.bound && thirdItem.bound) {
            // pendingQueue 已满，直接丢弃
            if (isQueueFull()) {
                LogUtil.e("queue is full, will be drop")
                return null
            }
            // pendingQueue 没满， 加入 pendingQueue
            LogUtil.e("queue is not full, will be add to cache")
            pendingQueue.add(redpack)
            return null
        }
        // 优先填充 第一个 redpack
        if (!firstItem.bound) {
            bindPacket(redpack, firstItem)
            return firstItem
        }
        // 第一个被占用了， 填充 第二个
        if (!secondItem.bound) {
            bindPacket(redpack, secondItem)
            return secondItem
        }
        // 第一个第二个 都被占用了，填充 第三个
        bindPacket(redpack, thirdItem)
        return thirdItem
    }

    /**
     * Checks the slots in order and stops at the first one whose hideIfFlagMatches returns true,
     * then removes that slot's packet from the pending queue by equality; if no slot matches,
     * nothing changes.
     */
    fun closePacket(flag: String) {
        if (firstItem.hideIfFlagMatches(flag)) {
            pendingQueue.remove(firstItem.redpacket)
            return
        } else if (secondItem.hideIfFlagMatches(flag)) {
            pendingQueue.remove(secondItem.redpacket)
            return
        } else if (thirdItem.hideIfFlagMatches(flag)) {
            pendingQueue.remove(thirdItem.redpacket)
            return
        }
    }

    private fun bindPacket(redpack: RedpacketModel, redpackItemView: RedpackItemView) {
        redpackItemView.bindRedpacket(redpack, eventCallback)
    }

    private val eventCallback: RedpackItemView.EventCallback = object : RedpackItemView.EventCallback {
        override fun onAutoHidden(redpackItemView: RedpackItemView) {
            showNextPacket()
        }

        override fun onOpened(peerUid: String, result: RoomRedpackOpenResult, openType: Int) {
            // Integer.parseInt throws NumberFormatException if coin is not a whole number. Zero or
            // negative amounts send no notice, and openType 1 replaces the resource text with a
            // fixed message.
            if (Integer.parseInt(result.coin) > 0) {
                var notify = String.format(context.getString(R.string.str_open_packet), result.coin)
                if (openType == 1) {
                    notify = String.format("打开粉丝团红包获得%s金币", result.coin)
                }
                openCallback?.invoke(peerUid, notify)
            }
        }

        override fun onErrorCode(errorCode: Int) {

        }

        override fun onExpired(redpackItemView: RedpackItemView) {

        }
    }



    public fun resetAll() {
        firstItem.hide()
        secondItem.hide()
        thirdItem.hide()
        pendingQueue.clear()
    }

    public fun isQueueFull(): Boolean {
        return pendingQueue.size >= maxQueueSize
    }

    public fun release() {
    }

    /**
     * Takes the oldest queued packet; if all slots are still bound, showPacket puts it back at the
     * tail of the queue.
     */
    private fun showNextPacket() {
        if (pendingQueue.isEmpty()) {
            LogUtil.e("optNext cache isEmpty")
            return
        }
        LogUtil.e("optNext start")
        val redpack = pendingQueue.poll()
        showPacket(redpack)
    }

    /**
     * 设置弹出回调
     */
    fun setOpenCallback(callback: ((String, String) -> Unit)?) {
        this.openCallback = callback
    }

    init {
        setOrientation(LinearLayout.VERTICAL)
    }
}
