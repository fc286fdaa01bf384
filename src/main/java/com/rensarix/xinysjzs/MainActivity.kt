/*
 * Main screen, registered with ARouter under /main/mainActivity. On creation it binds itself to
 * PushManager, sets PushManager up, navigates mRouter to a route from StringDecoder and then
 * injects ARouter fields. Later intents replace the stored intent and are passed to
 * mRouter.handleIntent. Resources are always returned with a default configuration.
 */
package com.rensarix.xinysjzs

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.mate.push.router.navigate
import com.google.mate.push.utils.PuActivity
import com.google.mate.push.utils.PushManager
import constants.constants.constants.constants.StringDecoder

@Route(path = "/main/mainActivity")
class MainActivity : PuActivity() {

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the closing transition.
        this.overridePendingTransition(0, 0)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // A fresh default Configuration is applied each time resources are fetched. This keeps
        // values such as font scale at their defaults whatever the device settings are.
        val newConfig = Configuration()
        newConfig.setToDefaults()
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushManager.bindActivity(this)
        PushManager.setup(this)
        mRouter.navigate(StringDecoder.decode("", ""))
        ARouter.getInstance().inject(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // intent that first launched the activity.
        setIntent(intent)
        mRouter.handleIntent(this)
    }
}
