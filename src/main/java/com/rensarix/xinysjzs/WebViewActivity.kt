/*
 * Shows a web page whose address comes in through ARouter field injection. onCreate injects url
 * before it inflates the layout and sets up the WebView, so loadUrl reads the injected value. The
 * nested client keeps each link navigation inside the same WebView. The back key and back press
 * both close the activity instead of walking the page history.
 */
package com.rensarix.xinysjzs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fragment_mine_secrets.*

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "")
class WebViewActivity : AppCompatActivity() {

    @Autowired
    @JvmField
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initWebView, or loadUrl gets the empty default.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.fragment_mine_secrets)
        initWebView()
    }


    private fun initWebView() {
        iv_back.setOnClickListener {
            finish()
        }

        // Scripts, DOM storage and script-opened windows are enabled, but HTTPS pages may not load
        // HTTP subresources.
        contentView.settings.apply {
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        contentView.webChromeClient = WebChromeClient()

        contentView.webViewClient = WebViewUrlClient()
        contentView.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here. Every other key goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        // The activity closes even when the WebView has history, so Back never returns to an
        // earlier page.
        finish()
        return true
    }

    override  fun onBackPressed() {
        finish()
    }

    // Each overload loads the URL itself and returns true, which keeps navigation in this WebView.
    // The two overloads cover older and newer Android callbacks.
    class WebViewUrlClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url?.toString())
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }
    }
}
