/*
 * Robolectric tests for the push library's helpers: view capture, the WebView client's URL filter,
 * and link decoding.
 */
package com.google.mate.push

import android.view.View
import android.webkit.WebView
import com.google.mate.push.utils.BridgeRegisterHelper
import com.google.mate.push.utils.ScreenshotSaver
import com.google.mate.push.webview.BridgeWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    @Test
    fun captureViewGivesABitmapOfTheViewsSize() {
        val view = View(RuntimeEnvironment.getApplication())
        // Laying the view out at 40×20 gives it the size the bitmap must match; a view that was
        // never laid out would be 0×0.
        view.layout(0, 0, 40, 20)
        val bitmap = ScreenshotSaver.captureView(view)
        assertEquals(40, bitmap.width)
        assertEquals(20, bitmap.height)
    }

    @Test
    fun bridgeClientBlocksNonNetworkUrlsAndLoadsConvertedOnes() {
        val webView = WebView(RuntimeEnvironment.getApplication())
        val reported = mutableListOf<String>()
        val client = BridgeWebViewClient(null, false) { reported += it }
        // Empty and file: URLs are claimed (true) yet neither loaded nor reported.
        assertTrue(client.shouldOverrideUrlLoading(webView, ""))
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///sdcard/page.html"))
        assertNull(shadowOf(webView).lastLoadedUrl)

        // A network URL is decoded, %20 becoming a space while the plus is kept, then reported
        // once and loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/a%20b?q=1+2"))
        assertEquals(listOf("https://example.com/a b?q=1+2"), reported)
        assertEquals("https://example.com/a b?q=1+2", shadowOf(webView).lastLoadedUrl)

        // With true as the second argument, the client leaves loading to the WebView (false) and
        // reports nothing, so the list stays at one entry.
        assertFalse(BridgeWebViewClient(null, true) { reported += it }.shouldOverrideUrlLoading(webView, "https://example.com/"))
        assertEquals(1, reported.size)
    }

    @Test
    fun convertUrlReturnsAnUndecodableUrlAsItIs() {
        assertEquals("https://example.com/100%", BridgeRegisterHelper.convertUrl("https://example.com/100%"))
    }
}
