/*
 * Holds top-notice beans in a list used as a queue and shows each on the first idle
 * TopNotifyAnimDanmu channel. Every enqueue is gated by the static TopNotifyAnimDanmu.canShow
 * flag, and a bean arriving while it is false is dropped. enqueue appends, while enqueueNow
 * inserts at the head so that bean is shown next. Beans still waiting can be withdrawn with
 * remove. onFirstShow runs once, on the first accepted bean while the callback is set.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.base.bean.TopNotifyBean;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public class TopNotifyDanmakuManager implements DanmakuActionInter<TopNotifyBean> {

    public List<TopNotifyAnimDanmu> channels = new LinkedList<>();
    public List<TopNotifyBean> pendingQueue = new LinkedList<>();
    public Function0 onFirstShow;
    boolean started = false;

    @Override
    public void enqueue(TopNotifyBean model) {
        //判断是否可以显示
        if (!TopNotifyAnimDanmu.canShow){
            // The bean is discarded rather than kept for later, and started is not touched, so the
            // first-show callback waits for an accepted bean.
            return;
        }

        if (!started){
            if (onFirstShow!=null){
                onFirstShow.invoke();
                started = true;
            }
        }
        pendingQueue.add(model);
        dispatchPending();
    }

    @Override
    public void enqueueNow(TopNotifyBean model) {
        //判断是否可以显示
        if (!TopNotifyAnimDanmu.canShow){
            return;
        }

        if (!started){
            if (onFirstShow!=null){
                onFirstShow.invoke();
                started = true;
            }
        }
        // Inserting at index 0 makes this bean the next one taken; two enqueueNow calls in a row
        // put the later one first.
        pendingQueue.add(0, model);
        dispatchPending();
    }

    /** Drops a notice that is still waiting for a channel. */
    public void remove(TopNotifyBean model) {
        // List.remove(Object) matches by equals and drops only the first match; a bean already
        // handed to a channel is no longer in the list and is unaffected.
        pendingQueue.remove(model);
    }

    @Override
    public void dispatch() {
        dispatchPending();
    }


    public void addChannel(TopNotifyAnimDanmu channel) {
        channels.add(channel);
    }

    /**
     * 列表中是否有发布的消息，如果有，就显示，如果没有忽略
     */
    public void dispatchPending() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                // remove(0) takes the head, which is a cheap operation on a LinkedList and keeps
                // the FIFO order apart from enqueueNow insertions.
                TopNotifyBean model =  pendingQueue.remove(0);
                channels.get(i).show(model);
            }
        }
    }

    /**
     * 队列中还有消息时，重置空闲的通道
     */
    public void clearChannels() {
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                channels.get(i).reset();
            }
        }
    }
}
