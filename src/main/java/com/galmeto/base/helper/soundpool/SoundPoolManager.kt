/*
 * Wraps one SoundPool of up to five streams, with samples keyed by raw resource id. intiResources
 * loads each resource once, and play records the newest stream id for that resource. pause, resume
 * and stop then act on that recorded stream, and unload releases the sample and drops its entry.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.util.Log
import androidx.annotation.RawRes

class SoundPoolManager {
    private val MAX_STREAMS = 5
    private val soundPool: SoundPool
    private val soundsMap: MutableMap<Int, SoundRes> = HashMap()

    init {
        // SoundPool.Builder needs API 21, so older devices fall back to the deprecated
        // constructor.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Log.e("SoundPool", "onFalling: SDK_INT>=21");
            val builder = SoundPool.Builder()
            builder.setMaxStreams(MAX_STREAMS)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
        } else {
            Log.e("SoundPool", "onFalling: SDK_INT<21");
            //第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音的品质
            soundPool = SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
        }
    }


    fun intiResources(context: Context, @RawRes resId: Int) {
        // Repeat calls are skipped, so the same sample is never loaded twice.
        if (soundsMap.containsKey(resId)) return
        // SoundPool loads asynchronously, so playing right after this call may fail until decoding
        // finishes.
        val soundID = soundPool.load(context, resId, 1)
        soundsMap[resId] = SoundRes(soundID)
    }


    fun intiResources(context: Context, resIds: List<Int>) {
        resIds.forEach {
            intiResources(context, it)
        }
    }

    fun play(
        @RawRes resId: Int,
        leftVolume: Float = 1f,
        rightVolume: Float = 1f,
        priority: Int = 1,
        loop: Int = 0,
        rate: Float = 1f
    ): Int {
        // An unloaded resource returns -1, which is distinct from SoundPool's 0 on failure.
        var soundRes = soundsMap[resId] ?: return -1
        val play =
            soundPool.play(soundRes.soundId, leftVolume, rightVolume, priority, loop, rate)
        // Only the newest stream is kept. If a sound is played twice, the first stream can no
        // longer be paused or stopped by resId. A failed play stores 0.
        soundRes.streamId = play;
        return play;
    }


    fun pause(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        // A streamId of 0 means the sound was never played successfully or was already stopped.
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.pause(soundRes.streamId)
    }

    fun resume(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.resume(soundRes.streamId)
    }


    fun stop(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.stop(soundRes.streamId)
        // Resetting to 0 makes later pause and resume calls skip the stopped stream.
        soundRes.streamId = 0
    }

    fun stopStreamId(streamId: Int) {
        soundPool.stop(streamId)
    }

    fun unload(@RawRes resId: Int) {
        var soundRes = soundsMap[resId] ?: return
        soundPool.unload(soundRes.soundId)
        // Removing the entry lets intiResources load this resource again later.
        soundsMap.remove(resId)
    }

    fun unload(resIds: List<Int>) {
        resIds.forEach {
            unload(it)
        }
    }

}
