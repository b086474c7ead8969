/*
 * Queues incoming gift animation models and hands them to registered display tracks from a single
 * background coroutine that ticks every interval milliseconds. Each arrival goes into newQueue.
 * Each tick offers the head of newQueue to idle tracks that accept it, then retries one earlier
 * rejected model from mergeQueue on any idle track, folds a still-unplaced model into a matching
 * pendingQueue entry, and finally tries the head of pendingQueue. All queue work happens under the
 * factory's monitor, which the @Synchronized onNewTrackArrive shares with the loop. The job starts
 * lazily on the first arrival and ends once pendingQueue and newQueue are empty; an ON_DESTROY
 * lifecycle event stops it and empties the state.
 */
package com.galmeto.commonroom.widget.anim

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.GiftAnimationModel
import java.util.LinkedList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  动画控制器
 */
class AnimationFactory @JvmOverloads constructor(
    private val giftViews: MutableList<IgiftView> = mutableListOf()
) : LifecycleObserver {
    /**
     * Set only by onDestroy; the loop checks it at the start of each tick and exits.
     */
    private var destroyed = false
    /**
     * Milliseconds passed to delay between ticks; since each queue advances by at most one model
     * per tick, 10 ms allows roughly 100 models per queue per second at most.
     */
    var interval = 10L
    /**
     * Models no track could take; entries from the same sender to the same recipient for the same
     * gift are merged here by summing amounts and mutil, and only the head is retried each tick.
     */
    private val pendingQueue = LinkedList<GiftAnimationModel>()
    /**
     * Fresh arrivals from onNewTrackArrive, taken one per tick.
     */
    private val newQueue = LinkedList<GiftAnimationModel>()
    /**
     * Models that no idle track accepted through canHandle on their first pass; next they are
     * offered to any idle track.
     */
    private val mergeQueue = LinkedList<GiftAnimationModel>()

    /**
     * Non-null while a loop coroutine exists; onNewTrackArrive starts a new one only when this is
     * null, and the loop resets it under the lock as it finishes.
     */
    private var scheduleJob: Job? = null

    /**
     * 添加动画展示位置
     * 比如横幅，礼物道具区等待
     */
    fun addGiftView(trackView: IgiftView) {
        // List order decides which idle track wins in dispatchGift's fallback pass.
        giftViews.add(trackView)
    }

    /**
     * 调度队列
     */
    private fun launchJob() {
        // LAZY so the job is stored in scheduleJob before it can run and reset that field;
        // onNewTrackArrive starts it right after.
        scheduleJob = GlobalScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
            do {
                if (destroyed) return@launch
                // Same monitor as onNewTrackArrive, so arrivals cannot interleave with a tick's
                // queue work; the delay below runs outside the lock.
                val finished = synchronized(this@AnimationFactory) {
                    //新消息
                    val displayModel = newQueue.peek()
                    if (displayModel != null) {
                        var added = false
                        // Every idle track whose canHandle accepts the model displays it, not only
                        // the first.
                        for (trackView in giftViews) {
                            if (trackView.isIdle && trackView.canHandle(displayModel)) {
                                trackView.display(displayModel)
                                added = true
                                Log.d("TrackManager", "在处理同一个礼物")
                            }
                        }
                        // Removed whether or not it was shown, so newQueue offers each model once.
                        newQueue.pop()
                        if (!added) {
                            mergeQueue.add(displayModel)
                        }
                    }

                    //合并失败消息
                    val mergeGiftModel = mergeQueue.peek()
                    if (mergeGiftModel != null) {
                        // Second chance: dispatchGift also falls back to any idle track.
                        val handled = dispatchGift(mergeGiftModel)
                        mergeQueue.pop()
                        if (!handled) {
                            //放入消化队列
                            var addFlag = false
                            for (queue in pendingQueue.iterator()) {
                                // A match needs the same uid and otherUid plus either the same id
                                // or the same grabid; e.g. pending giftAmount 3 with mutil "2"
                                // absorbing amount 5 with mutil "" becomes 8 and "2".
                                if (queue.uid == mergeGiftModel.uid && queue.otherUid == mergeGiftModel.otherUid && (queue.id == mergeGiftModel.id || queue.data.grabid == mergeGiftModel.data.grabid)) {
                                    queue.giftAmount = queue.giftAmount + mergeGiftModel.giftAmount
                                    val mutil =
                                        if (TextUtils.isEmpty(queue.data.mutil)) 0 else queue.data.mutil.toInt()
                                    val newMutil =
                                        if (TextUtils.isEmpty(mergeGiftModel.data.mutil)) 0 else mergeGiftModel.data.mutil.toInt()
                                    queue.data.mutil = (mutil + newMutil).toString()
                                    addFlag = true
                                }
                            }
                            if (!addFlag) {
                                // Only a model with no matching entry gets its own pending slot.
                                pendingQueue.add(mergeGiftModel)
                            }
                        }
                    }
                    //处理未处理的消息
                    val giftModel = pendingQueue.peek()
                    if (giftModel != null) {
                        // The head stays queued while no track is idle, so later pending entries
                        // wait behind it.
                        if (dispatchGift(giftModel)) {
                            pendingQueue.pop()
                        }
                    }
                    if (pendingQueue.isEmpty() && newQueue.isEmpty() && pendingQueue.isEmpty()) {
                        // Reset inside the lock so a later onNewTrackArrive sees null and launches
                        // a fresh job.
                        scheduleJob = null
                        true
                    } else {
                        false
                    }
                }
                if (finished) break
                delay(interval)
            } while (true)
        }
    }

    /**
     * 分配礼物动画位置
     */
    private fun dispatchGift(displayModel: GiftAnimationModel): Boolean {
        // Two passes: first every idle track whose canHandle accepts the model displays it; only
        // if none did, the first idle track in giftViews takes it. Returns false when no track is
        // idle.
        var handled = false
        //优先合并相同礼物动画
        for (trackView in giftViews) {
            if (trackView.isIdle && trackView.canHandle(displayModel)) {
                trackView.display(displayModel)
                handled = true
                Log.d("TrackManager", "在处理同一个礼物")
            }
        }
        //找空闲的动画组件
        if (!handled) {
            for (trackView in giftViews) {
                // The handled guard stops the fallback after the first idle track.
                if (!handled && trackView.isIdle) {
                    trackView.display(displayModel)
                    handled = true
                    Log.d("TrackManager", "空闲礼物")
                }
            }
        }
        return handled
    }

    /**
     * 新消息到来
     */
    @Synchronized
    fun onNewTrackArrive(giftTrackMode: GiftAnimationModel) {
        Log.d("TrackManager", "onNewTrackArrive")
        newQueue.add(giftTrackMode)
        // While a loop is running, the queued model is simply picked up by it.
        if (scheduleJob == null) {
            launchJob()
            scheduleJob?.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        if (scheduleJob?.isActive == true) {
            // Cancellation takes effect at the loop's next delay.
            scheduleJob?.cancel()
        }
        clearQueues()
        // The views are dropped only after clearQueues has called clear on each of them.
        giftViews.clear()
        pendingQueue.clear()
        newQueue.clear()
    }

    /**
     * 清理所有的动画
     */
    fun clearQueues() {
        pendingQueue.clear()
        newQueue.clear()
        for (trackView in giftViews) {
            LogUtil.d(" normalGiftAnimationFactory.clear()3")
            // The tracks stay registered here; only onDestroy removes them.
            trackView.clear()
        }
    }
}
