/*
 * Returns a newly constructed BigAnimationFactory every time this function object is invoked.
 */
package com.galmeto.commonroom.vm

import com.galmeto.commonroom.widget.BigAnimationFactory

internal object BigAnimationFactoryProvider : () -> BigAnimationFactory {
    override fun invoke(): BigAnimationFactory = BigAnimationFactory()
}
