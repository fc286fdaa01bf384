/*
 * Tests MainActivity as a PuActivity under Robolectric, with two fragment routes added to ARouter
 * before each test. The tests check that an activity with no page closes on back, that the push
 * channel exists, and that a deep-link intent opens its page. They also check how the router
 * stacks pages and how the top page decides what back does.
 */
package com.rensarix.xinysjzs

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.google.mate.push.router.navigate
import com.google.mate.push.utils.PuActivity
import com.google.mate.push.utils.PuFragment
import com.google.mate.push.utils.PushManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page of the library's caller, registered with ARouter as its annotation processor would. */
class TestPage : PuFragment() {
    /**
     * Counts onLazyInit calls, so a test can see that it runs once and not again when the page is
     * shown anew.
     */
    var lazyInits = 0
    /**
     * The back and key handlers return these flags as they are, letting a test steer each page's
     * answer.
     */
    var handlesBack = false
    var handlesKey = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onLazyInit() {
        lazyInits++
    }

    override fun handleBackPressed() = handlesBack

    override fun handleKeyDown(keyCode: Int, event: KeyEvent?) = handlesKey
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun registerPages() {
        ARouter.getInstance().addRouteGroup { atlas ->
            for (path in listOf("/test/first", "/test/second")) {
                atlas[path] = RouteMeta.build(RouteType.FRAGMENT, TestPage::class.java, path, "test", -1, Int.MIN_VALUE)
            }
        }
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * navigate commits its transaction asynchronously, so the main looper is idled before the top
     * page is read.
     */
    private fun PuActivity.show(path: String): TestPage {
        mRouter.navigate(path)
        shadowOf(Looper.getMainLooper()).idle()
        return mRouter.currentFragment() as TestPage
    }

    @Test
    fun opensEmptyWhenItsStartRouteIsRefusedAndBackClosesIt() {
        val activity = open()
        assertFalse(activity.isFinishing)
        // Once open, the activity is the one that PuActivity.activity holds.
        assertSame(activity, PuActivity.activity)
        assertNull(activity.mRouter.currentFragment())
        // Back with no page and no back stack entry finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun setsUpThePushChannel() {
        val activity = open()
        assertNotNull(activity.getSystemService(NotificationManager::class.java).getNotificationChannel(PushManager.CHANNEL_ID))
    }

    @Test
    fun newIntentShowsThePageOfItsPath() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The router takes the Uri's path, here /test/first, as the route.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("xinysjzs://page/test/first")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().mRouter.currentFragment() is TestPage)
    }

    @Test
    fun routerStacksPagesAndThePageDecidesOnBack() {
        val activity = open()
        val first = activity.show("/test/first")
        val second = activity.show("/test/second")
        assertSame(first, activity.mRouter.previousFragment(second))
        // The top page ran onLazyInit once when it was shown.
        assertEquals(1, second.lazyInits)

        second.handlesBack = true
        // A page whose handleBackPressed returns true consumes back, so nothing is popped.
        activity.onBackPressed()
        assertSame(second, activity.mRouter.currentFragment())
        second.handlesBack = false
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, activity.mRouter.currentFragment())
        assertTrue(first.isVisible)
        // Popping shows the first page again without running onLazyInit a second time.
        assertEquals(1, first.lazyInits)

        val third = activity.show("/test/second")
        third.handlesKey = true
        // A back key that the top page's handleKeyDown accepts still steps back: it pops the third
        // page to reveal the first. A second one, with no back stack entry left, finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, activity.mRouter.currentFragment())
        first.handlesKey = true
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }
}
