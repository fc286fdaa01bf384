/*
 * Wraps an optional WebViewClient delegate and decides how each navigation is handled. Empty,
 * unparsable or non-network URLs are swallowed. Network URLs either load normally or, depending on
 * interceptBridge, are rewritten by BridgeRegisterHelper.convertUrl, reported to urlCallback and
 * loaded by hand. Page-finished events, main-frame errors and request interception are forwarded
 * to the delegate, and SSL errors cancel the load.
 */
package com.google.mate.push.webview

import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.google.mate.push.utils.BridgeRegisterHelper

class BridgeWebViewClient(
    private val delegate: WebViewClient? = null,
    private val interceptBridge: Boolean,
    var urlCallback: (String) -> Unit
) : WebViewClient() {

    /**
     * Returning true tells the WebView the navigation was handled here, so returning true without
     * loading cancels it. Returning false lets the WebView load the URL itself.
     */
    private fun handleUrl(url: String?, view: WebView?): Boolean {
        if (url.isNullOrEmpty()) {
            return true
        }

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return true;

        // URLUtil.isNetworkUrl accepts only http and https, so other schemes are consumed and
        // never loaded.
        if (!URLUtil.isNetworkUrl(url)) {
            return true;
        }

        return if (interceptBridge) {
            false

        } else {
            // The rewritten URL is loaded explicitly and true is returned, so the WebView does not
            // also load the original URL.
            val fixedUrl = BridgeRegisterHelper.convertUrl(url)
            urlCallback(fixedUrl)
            view?.loadUrl(fixedUrl)

            true
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        delegate?.onPageFinished(view, url)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling the handler stops the load on any certificate error instead of proceeding.
        handler?.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request != null && request.isForMainFrame) {
            delegate?.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        // From API 23 the request-based overload above reports main-frame errors, so this path
        // forwards only on older versions and the delegate does not see the same error twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }
        delegate?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A non-null response from the delegate wins. Otherwise the default result lets the
        // WebView fetch the resource itself.
        val webResourceResponse = delegate?.shouldInterceptRequest(view, request)
        webResourceResponse?.let {
            return it
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        return handleUrl(url, view)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUrl(url, view)
    }

}
