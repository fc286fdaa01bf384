/*
 * Fades a whole window by taking each animated value as a Float, setting it as the window's alpha
 * and reapplying the attributes.
 */
package com.google.mate.push.utils

import android.animation.ValueAnimator
import android.view.Window

internal class AlphaAnimatorListener(private val window: Window) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params = window.attributes
        params.alpha = (animation.animatedValue as Float)
        window.attributes = params
    }
}
