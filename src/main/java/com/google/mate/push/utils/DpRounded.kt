/*
 * A single shared function object that returns the pixel size of one dp, as computed by
 * ScreenUtils.dpToPx(1f).
 */
package com.google.mate.push.utils

internal class DpRounded private constructor() : () -> Float {
    override fun invoke(): Float {
        return computeValue()
    }

    fun computeValue(): Float {
        return ScreenUtils.dpToPx(1f)
    }

    companion object {
        val instance = DpRounded()
    }
}
