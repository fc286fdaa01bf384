/*
 * Keeps a page stack of ARouter fragment routes in one weakly held PuActivity, which attach must
 * set first; without it, the rest do nothing or give null. The stack is never stored: each call
 * re-reads it from the fragment manager in add order, so its last PuFragment is the top page.
 */
package com.google.mate.push.router

import com.alibaba.android.arouter.launcher.ARouter
import com.google.mate.push.utils.PuActivity
import com.google.mate.push.utils.PuFragment
import com.google.mate.push.utils.WeakRef

/**
 * @description 页面栈：页面为 ARouter 的 Fragment 路由，叠放在所绑定 Activity 的 content 中
 */
object RouterHelper {
    private val activityRef = WeakRef<PuActivity>()
    internal var activity by activityRef

    fun attach(activity: PuActivity) {
        this.activity = activity
    }

    private fun fragments(): List<PuFragment> {
        return activity?.supportFragmentManager?.fragments?.filterIsInstance<PuFragment>() ?: emptyList()
    }

    fun currentFragment(): PuFragment? {
        return fragments().lastOrNull()
    }

    fun previousFragment(fragment: PuFragment?): PuFragment? {
        val fragments = fragments()
        return fragments.getOrNull(fragments.indexOf(fragment) - 1)
    }

    fun back() {
        val activity = activity ?: return
        // Only a page added over another gets a back stack entry, so a lone bottom page leaves
        // none and back finishes the activity.
        if (activity.supportFragmentManager.backStackEntryCount > 0) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    fun onResumeFragments() {
        currentFragment()?.onShown()
    }

    fun handleIntent(activity: PuActivity) {
        activity.intent?.data?.path?.let { navigate(it) }
    }
}

fun RouterHelper.navigate(path: String) {
    try {
        val fragment = ARouter.getInstance().build(path).navigation() as PuFragment
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        // Popping this entry shows the hidden page again; commit only schedules the transaction,
        // which runs later on the main looper.
        currentFragment()?.let { transaction.hide(it).addToBackStack(path) }
        transaction.add(android.R.id.content, fragment, path).commit()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
