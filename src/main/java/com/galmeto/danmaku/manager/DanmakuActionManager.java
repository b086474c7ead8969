/*
 * Queues danmaku entities and hands each one to the first idle DanmakuChannel, in list order.
 * enqueue and enqueueNow act the same way: each appends to the FIFO and then tries to dispatch at
 * once. The first-show callback runs a single time, and only counts once it is set. A channel
 * whose listener is this manager calls dispatch when its row finishes, which pulls the next
 * waiting entity.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.base.bean.DanmakuEntity;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.view.DanmakuChannel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kotlin.jvm.functions.Function0;

/**
 * 弹幕队列，有空闲通道时取出待显示的弹幕交给通道显示
 */
public class DanmakuActionManager implements DanmakuActionInter<DanmakuEntity> {

    public List<DanmakuChannel> channels = new LinkedList<>();
    public Queue<DanmakuEntity> pendingQueue = new LinkedList<>();


    public Function0 onFirstShow;
    boolean started = false;

    @Override
    public void dispatch() {
        dispatchPending();
    }

    @Override
    public void enqueue(DanmakuEntity model) {
        // started flips only when onFirstShow is non-null, so entities enqueued before the
        // callback is set do not use up the one-time notification.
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
    public void enqueueNow(DanmakuEntity model) {
        if (!started){
            if (onFirstShow!=null){
                onFirstShow.invoke();
                started = true;
            }
        }
        pendingQueue.add(model);
        dispatchPending();
    }


    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }

    /**
     * 列表中是否有发布的消息，如果有，就显示，如果没有忽略
     */
    public void dispatchPending() {
        // One pass where each idle channel takes at most one entity: with 3 idle channels and 5
        // queued, 3 are shown and 2 wait for a later dispatch.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                DanmakuEntity model = pendingQueue.poll();
                channels.get(i).showDanmaku(model);
            }
        }
    }

    /**
     * 队列中还有消息时，重置空闲的通道
     */
    public void clearChannels() {
        // Resets only idle channels and only while entries remain queued; busy channels keep
        // playing, and an empty queue resets nothing.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                channels.get(i).reset();
            }
        }
    }
}
