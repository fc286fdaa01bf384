/*
 * Drives SplashActivity under Robolectric through its first-launch consent. On a first launch a
 * PressionDialog appears, and agreeing stores the first-launch flag and opens MainActivity.
 * Disagreeing opens a PressionAgainDialog over it: its close icon returns to the first dialog, its
 * disagree finishes the splash, and its agree opens MainActivity. The tests also check both
 * dialogs' links and where SpanTextView places its links.
 */
package com.rensarix.xinysjzs

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.exception.HandlerException
import com.google.mate.push.utils.SpanTextView
import com.rensarix.xinysjzs.dialog.PressionAgainDialog
import com.rensarix.xinysjzs.dialog.PressionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    // SplashActivity's preferences file and first-launch key are hidden strings; the stand-in hands them on as given
    private val preferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)

    /**
     * setup() runs create, start, resume and visible, so any dialog the splash shows during those
     * steps is already up.
     */
    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * An opened main screen means three things: the flag, read with a default of true, is now
     * false; MainActivity was started; and the splash is finishing.
     */
    private fun assertOpenedMain(splash: SplashActivity) {
        assertFalse(preferences.getBoolean("", true))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    private fun linksOf(text: TextView): List<ClickableSpan> {
        val spanned = text.text as Spanned
        // Sorting by start position puts the user-agreement link first and the privacy link
        // second, whatever order getSpans returns.
        return spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
    }

    @Test
    fun firstLaunchAgreeStoresFlagAndOpensMain() {
        val splash = launch()
        val consent = ShadowDialog.getLatestDialog() as PressionDialog
        assertTrue(consent.isShowing)
        consent.click(R.id.tv_agree)
        assertFalse(consent.isShowing)
        assertOpenedMain(splash)
    }

    @Test
    fun disagreeAsksAgainWhereCloseHidesOnlyItAndDisagreeEnds() {
        val splash = launch()
        val consent = ShadowDialog.getLatestDialog() as PressionDialog
        consent.click(R.id.tv_dis_agree)
        // getLatestDialog gives the most recently shown dialog, so after this click it points at
        // the new confirmation.
        val confirm = ShadowDialog.getLatestDialog() as PressionAgainDialog
        confirm.click(R.id.iv_close)
        assertFalse(confirm.isShowing)
        // Closing the confirmation leaves the consent dialog showing and the splash alive, so the
        // choice can still be made.
        assertTrue(consent.isShowing)
        assertFalse(splash.isFinishing)

        consent.click(R.id.tv_dis_agree)
        (ShadowDialog.getLatestDialog() as PressionAgainDialog).click(R.id.tv_dis_agree)
        assertFalse(consent.isShowing)
        // Disagreeing in the confirmation dismisses the consent dialog and finishes the splash
        // without starting any activity.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreeInTheConfirmDialogOpensMain() {
        val splash = launch()
        val consent = ShadowDialog.getLatestDialog() as PressionDialog
        consent.click(R.id.tv_dis_agree)
        (ShadowDialog.getLatestDialog() as PressionAgainDialog).click(R.id.tv_agree)
        assertFalse(consent.isShowing)
        assertOpenedMain(splash)
    }

    @Test
    fun laterLaunchOpensMainWithoutDialog() {
        preferences.edit().putBoolean("", false).commit()
        val splash = launch()
        // With the flag already false, no dialog is shown at all, so getLatestDialog stays null.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachLinkOfBothDialogsAsksARouterForTheWebPage() {
        launch()
        val consent = ShadowDialog.getLatestDialog() as PressionDialog
        consent.click(R.id.tv_dis_agree)
        // The second entry is the confirmation just opened, so the content views of both dialogs
        // are checked.
        for (dialog in listOf(consent, ShadowDialog.getLatestDialog())) {
            val text = dialog.findViewById<TextView>(R.id.tv_txt_content)
            val links = linksOf(text)
            assertEquals(2, links.size)
            // the web page's route path is a hidden string, and ARouter refuses an empty path
            links.forEach { link ->
                val refused = assertThrows(HandlerException::class.java) { link.onClick(text) }
                // The exception reaching the test shows the click was passed on to ARouter rather
                // than swallowed.
                assertTrue(refused.message!!.contains("Parameter is invalid!"))
            }
        }
    }

    @Test
    fun spanTextViewLinksTheTwoBracketedNamesToTheirCallbacks() {
        val view = SpanTextView(RuntimeEnvironment.getApplication())
        view.text = "read 《terms》 and 《privacy》"
        val clicked = mutableListOf<Int>()
        view.setUserClickCallback { clicked += 0 }
        view.setPrivateClickCallback { clicked += 1 }
        val links = linksOf(view)
        val spanned = view.text as Spanned
        // Each span covers its name together with both of its brackets.
        assertEquals(listOf("《terms》", "《privacy》"), links.map { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) })
        links.forEach { it.onClick(view) }
        // Clicking in text order fires the user callback and then the privacy callback.
        assertEquals(listOf(0, 1), clicked)
    }
}
