/*
 * Turns dp into pixels by system density: 16dp at 2.75 gives 44.0, unrounded.
 */
package com.google.mate.push.utils

import android.content.res.Resources

object ScreenUtils {
    fun dpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }
}
