/*
 * Opens WebViewActivity with a URL extra under Robolectric. The test checks that it loads that URL
 * with JavaScript and DOM storage on and mixed content blocked, that followed links load in the
 * same WebView, and that its back icon closes it.
 */
package com.rensarix.xinysjzs

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun loadsTheUrlExtraAndItsLinksInPlaceAndBackIconCloses() {
        // the extra's name is a hidden string, shared by SplashActivity and WebViewActivity$$ARouter$$Autowired
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("", "https://example.com/agreement")
        // setup() drives the activity to resumed, by which time the load of the extra's URL has
        // been started.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val contentView = activity.findViewById<WebView>(R.id.contentView)
        assertEquals("https://example.com/agreement", shadowOf(contentView).lastLoadedUrl)
        assertTrue(contentView.settings.javaScriptEnabled && contentView.settings.domStorageEnabled)
        // with JavaScript on, plain-http scripts on an https page must stay blocked
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, contentView.settings.mixedContentMode)

        // The client returns true and loads the link itself, so lastLoadedUrl moves to it.
        assertTrue(shadowOf(contentView).webViewClient.shouldOverrideUrlLoading(contentView, "https://example.com/next"))
        assertEquals("https://example.com/next", shadowOf(contentView).lastLoadedUrl)

        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
