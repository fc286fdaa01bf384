package com.google.mate.push.utils

import android.animation.ValueAnimator
import android.view.Window

internal class AlphaAnimatorListener(private val window: Window) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val noLeakParams = window.attributes
        noLeakParams.alpha = (animation.animatedValue as Float)
        window.attributes = noLeakParams
    }
}
