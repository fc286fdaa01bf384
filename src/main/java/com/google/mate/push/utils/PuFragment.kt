/*
 * Base fragment that turns two visibility signals, setUserVisibleHint and hide/show, into
 * onVisible and onInvisible callbacks, plus a one-time onLazyInit the first time each view becomes
 * visible. resetState re-arms that lazy init on create and again whenever the view is destroyed.
 * The fragment takes its router from a hosting PuActivity and gives it status bar padding,
 * keyboard hiding and toast helpers. The open back and key hooks are what PuActivity queries
 * before it handles those events itself.
 */
package com.google.mate.push.utils

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.mate.push.router.RouterHelper
import strings.strings.strings.strings.StringDecoder

abstract class PuFragment : Fragment() {
    /**
     * Set only when the host is a PuActivity; in any other host, reading it throws.
     */
    protected lateinit var router: RouterHelper
    /**
     * True until onLazyInit has run for the current view.
     */
    private var pendingLazyInit: Boolean = false
    /**
     * True while an onVisible from the hint path has no matching onInvisible.
     */
    private var visibleDispatched: Boolean = false
    private var rootView: View? = null
    private var useFirstView: Boolean = false

    private fun resetState() {
        pendingLazyInit = true
        visibleDispatched = false
        rootView = null
        useFirstView = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val resId = resources.getIdentifier(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            context?.packageName
        )
        // The matching view's top padding is replaced, not increased, by the status bar height,
        // which places content below the transparent bar.
        view?.findViewById<View?>(resId)?.let { view ->
            val topHeight = StatusBarHelper.getStatusBarHeight()
            if (topHeight > 0) {
                view.setPadding(
                    view.paddingLeft,
                    topHeight,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (context) {
            is PuActivity -> {
                router = (context as PuActivity).mRouter
            }
        }
        ARouter.getInstance().inject(this)
        // Runs after injection, so every new instance starts out waiting for its lazy init.
        resetState()
    }

    override fun onDestroyView() {
        // Runs before super while the view still has a window token to hide the keyboard from.
        hideKeyboard()
        super.onDestroyView()
        resetState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            true -> {
                onInvisible()
            }

            // Showing gives onVisible and then onShown; this path does not change
            // visibleDispatched.
            false -> {
                onVisible()
                onShown()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the first view after a reset is recorded; if the hint is already true, lazy init
        // runs and then the visible callback.
        if (rootView == null) {
            rootView = view
            if (userVisibleHint) {
                if (pendingLazyInit) {
                    onLazyInit()
                    pendingLazyInit = false
                }
                dispatchVisible(true)
                visibleDispatched = true
            }
        }
        // resetState sets useFirstView and nothing clears it, so super receives the stored
        // rootView.
        val targetView = if (useFirstView) rootView ?: view else view
        super.onViewCreated(targetView, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are left for onViewCreated to pick up.
        if (rootView == null) {
            return
        }
        if (pendingLazyInit && isVisibleToUser) {
            onLazyInit()
            pendingLazyInit = false
        }
        if (isVisibleToUser) {
            dispatchVisible(true)
            visibleDispatched = true
        } else if (visibleDispatched) {
            visibleDispatched = false
            dispatchVisible(false)
        }
    }

    /**
     * Overrides should call super to keep the keyboard hidden when the fragment leaves the screen.
     */
    protected open fun onInvisible() {
        hideKeyboard()
    }

    fun showToastRes(resId: Int) {
        showToast(resources.getString(resId))
    }

    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // A null message shows nothing.
        message?.let {
            Toast.makeText(activity, it, duration).show()
        }
    }

    open fun dispatchVisible(visible: Boolean) {
        when {
            visible -> onVisible()
            else -> onInvisible()
        }
    }

    open fun onLazyInit() {
    }

    /**
     * PuActivity asks this on back; returning true stops the default back handling.
     */
    open fun handleBackPressed(): Boolean {
        return false
    }

    open fun onVisible() {
    }

    /**
     * PuActivity calls this when a back stack pop hides this fragment.
     */
    open fun onPageHidden() {
    }

    protected open fun hideKeyboard() {
        (activity)?.let { activity ->
            ContextCompat.getSystemService(activity, InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * Returning true makes PuActivity call router.back() and consume the key.
     */
    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    open fun onShown() {
    }

}
