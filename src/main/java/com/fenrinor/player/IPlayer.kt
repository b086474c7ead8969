/*
 * Contract for every player engine: loading a source, the prepare, start, pause, stop and release
 * steps, position and buffering queries, state checks and listener registration. AbsPlayerEngine
 * implements source loading, the state checks, muting and listeners. It does not implement
 * prepareAsync, start, pause, stop, isBusy, setPlayMode or the position and duration queries.
 */
package com.fenrinor.player

import android.net.Uri

interface IPlayer {

    /**
     * 设置播放源
     */
    fun setDataSource(path: Uri, headers: Map<String, String>? = null, loop: Boolean = false)
    val sourceUri: Uri?

    /**
     * 准备播放
     */
    fun prepareAsync()

    /**
     * 播放
     */
    fun start()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()


    var volume: Float
    var playerConfig: PlayerConfig

    fun isPlaying(): Boolean

    /**
     * 释放播放器
     */
    fun release()


    /**
     * 获取当前播放的位置
     */
    val currentPosition: Long

    /**
     * 获取播放总时长
     */
    val duration: Long

    /**
     * 获取缓冲百分比
     */
    val bufferPercentage: Int

    /**
     * Integer state code; in AbsPlayerEngine -1 means idle and the is checks map the other values.
     */
    val playState: Int

    val speed: Float

    /**
     * 获取是否正在播放
     */
    fun isBusy(): Boolean


    /**
     * 播放模式 单曲循环[AbsPlayerEngine.MODE_SINGLE] 列表循环[AbsPlayerEngine.MODE_LOOP]
     */
    fun setPlayMode(mode: Int)

    /**
     * 注册回调
     */
    fun registerStatusListener(listener: PlayerStatusListener, attach: Boolean)

    /**
     * 错误
     */
    fun isError(): Boolean

    /**
     * 播放完成
     */
    fun isCompleted(): Boolean

    /**
     * 暂停
     */
    fun isPaused(): Boolean

    /**
     * 是否是空闲状态
     */
    fun isIdle(): Boolean

    /**
     * 是否是准备中状态
     */
    fun isPreparing(): Boolean

    /**
     * 是否是播放准备就绪状态
     */
    fun isPrepared(): Boolean

    /**
     * 是否是缓冲中状态
     */
    fun isBuffering(): Boolean

    /**
     * 是否是缓冲就绪或暂停状态(可立即播放)
     */
    fun canResume(): Boolean

    /**
     * 是否是停止状态
     */
    fun isStopped(): Boolean

    /**
     * 设置静音
     */
    fun setMuted(mute: Boolean)

}
