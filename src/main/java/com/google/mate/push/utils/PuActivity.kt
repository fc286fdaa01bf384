/*
 * Base activity that gives every screen a transparent status bar, attaches itself to RouterHelper
 * and publishes itself through the companion's activity property. Back presses and key events go
 * first to the router's current PuFragment, and fall through to the default handling only when
 * that fragment does not claim them. A back stack listener compares each new entry count with the
 * last recorded one, so that a pop calls onPageHidden on both the current fragment and the
 * router's previous fragment.
 */
package com.google.mate.push.utils

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import com.google.helper.R
import com.google.mate.push.router.RouterHelper
import strings.strings.strings.strings.StringDecoder

open class PuActivity : AppCompatActivity() {
    lateinit var immersionBar: ImmersionBar
    /**
     * Last back stack entry count seen by the listener; a lower new count means an entry was
     * popped.
     */
    private var backStackCount: Int = 0
    val mRouter = RouterHelper
    fun initImmersionBar(isDarkFont: Boolean) {
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(isDarkFont, 0.3f)
            .statusBarColor(android.R.color.transparent)
            .navigationBarColor(R.color.color_f7f7f7)
            .init()
    }
    override fun onBackPressed() {
        val currentBaseFragment = mRouter.currentFragment()
        val backPress = currentBaseFragment?.handleBackPressed()
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")+currentBaseFragment+"    "+backPress+"   ")
        // Only an explicit true consumes the press; a null result, when there is no current
        // fragment, gives the default back behaviour.
        if (backPress != true) {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(false)
        // Assigned through the activityRef delegate, so other code can reach the latest created
        // PuActivity.
        activity = this
        mRouter.attach(this)
        supportFragmentManager.apply {
            addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    // Example: the count goes from 3 to 2, which is a pop, so the hide callbacks
                    // run; going from 2 to 3 only updates the count.
                    if (supportFragmentManager.backStackEntryCount < backStackCount) {
                        val currentFragment = mRouter.currentFragment()
                        currentFragment?.onPageHidden()
                        mRouter.previousFragment(currentFragment)?.onPageHidden()
                    }
                    // Recorded after every change so the next comparison uses the current depth.
                    backStackCount = supportFragmentManager.backStackEntryCount
                }
            })
        }
    }
    companion object {
        private val activityRef = WeakRef<PuActivity>()
        var activity by activityRef
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment = mRouter.currentFragment()
        val backPress = currentFragment?.handleKeyDown(keyCode, event)
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "")+currentFragment+"     "+backPress+"    "+keyCode)

        // Unlike onBackPressed, a true result here makes the activity itself navigate back through
        // the router and swallow the key.
        if (backPress == true) {
            mRouter.back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onResumeFragments() {
        super.onResumeFragments()
        // Called after super, so the router runs once the fragments have been resumed.
        mRouter.onResumeFragments()
    }
}
