/*
 * Queues transfer models and shows each on the first idle Danmakuchuansong channel, passing along
 * the click handler given at construction. enqueue and enqueueNow both append to the FIFO and then
 * try to dispatch, so neither one jumps the queue. onFirstShow runs once, the first time an item
 * arrives while it is set. Items stay queued until a channel is idle. A channel whose listener is
 * this manager calls dispatch when its row leaves the screen, and that starts the next item.
 */
package com.galmeto.danmaku.manager;

import com.galmeto.base.bean.AlltransferModel;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.view.Danmakuchuansong;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kotlin.jvm.functions.Function0;

public class DanmakuActionManagercs implements DanmakuActionInter<AlltransferModel> {

    public List<Danmakuchuansong> channels = new LinkedList<>();
    public Queue<AlltransferModel> pendingQueue = new LinkedList<>();

    public Function0 onFirstShow;
    boolean started = false;
    public DanmuOnClick danmuOnClick;

    public DanmakuActionManagercs() {
    }

    /**
     * danmuOnClick is passed to every channel in dispatchPending; with the no-argument constructor
     * it stays null unless the public field is assigned.
     */
    public DanmakuActionManagercs(DanmuOnClick danmuOnClick) {
        this.danmuOnClick = danmuOnClick;
    }

    @Override
    public void enqueue(AlltransferModel model) {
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
    public void enqueueNow(AlltransferModel model) {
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
    public void dispatch() {
        dispatchPending();
    }

    public void addChannel(Danmakuchuansong channel) {
        channels.add(channel);
    }

    /**
     * 列表中是否有发布的消息，如果有，就显示，如果没有忽略
     */
    private void dispatchPending() {
        // Each idle channel takes at most one model per pass; leftovers wait until a finishing
        // channel calls dispatch.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                AlltransferModel model = pendingQueue.poll();
                // The same click handler instance goes to every row shown, so clicks from all
                // channels end up in one place.
                channels.get(i).show(model,danmuOnClick);
            }
        }
    }

    /**
     * 队列中还有消息时，重置空闲的通道
     */
    public void clearChannels() {
        // Only idle channels are reset, and only while models are still waiting; with an empty
        // queue this does nothing.
        for (int i = 0; i < channels.size(); i++) {
            if (!channels.get(i).busy && pendingQueue.size() > 0) {
                channels.get(i).reset();
            }
        }
    }
}
