package com.galmeto.danmaku;

/**
 * 弹幕队列：enqueue 排在最后，enqueueNow 尽快显示，dispatch 在通道空闲时取下一条
 */
public interface DanmakuActionInter<T> {
    void enqueue(T model);

    void enqueueNow(T model);

    void dispatch();
}
