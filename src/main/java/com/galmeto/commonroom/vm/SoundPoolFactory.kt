/*
 * Builds a one-stream SoundPool on the music stream. It plays each sample as soon as loading
 * completes, at full left and right volume, priority 1, no loop, at normal rate.
 */
package com.galmeto.commonroom.vm

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build

object SoundPoolFactory : Function0<SoundPool> {
    override fun invoke(): SoundPool {
        val soundPool: SoundPool

        // API 21 and later use the builder with the music legacy stream type, while older devices
        // use the constructor with the same single-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = SoundPool.Builder()
            builder.setMaxStreams(1)
            val attrBuilder = AudioAttributes.Builder()

            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            soundPool = builder.build()
            // 加载完成后立即播放
            soundPool.setOnLoadCompleteListener { sp, sampleId, status -> sp.play(sampleId, 1f, 1f, 1, 0, 1.0f) }
        } else {
            soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
            // The load status is not checked, so play is called for every completed load.
            soundPool.setOnLoadCompleteListener { sp, sampleId, status -> sp.play(sampleId, 1f, 1f, 1, 0, 1.0f) }
        }

        return soundPool
    }
}
