/*
 * Supplies a fresh AnimationFactory each time this singleton function object is called.
 */
package com.galmeto.commonroom.vm

import com.galmeto.commonroom.widget.anim.AnimationFactory

internal object AnimationFactoryProvider : () -> AnimationFactory {
    override fun invoke(): AnimationFactory = AnimationFactory()
}
