/*
 * Initialises ARouter at process start, before any activity builds a route.
 */
package com.rensarix.xinysjzs

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class XinysjzsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
    }
}
