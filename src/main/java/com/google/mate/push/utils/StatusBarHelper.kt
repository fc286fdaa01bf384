/*
 * Reads the platform's status_bar_height dimen, in pixels, from system resources, and gives 0 when
 * that resource id is not found.
 */
package com.google.mate.push.utils

import android.content.res.Resources

object StatusBarHelper {
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }
}
