/*
 * Builds a full-width consent view and wires its two text links and its buttons to replaceable
 * callbacks. The user-agreement link passes 0 to clickListenerBack and the privacy link passes 1.
 * The disagree button and the close icon both call disAgreeClickCallback.
 */
package com.rensarix.xinysjzs.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import com.rensarix.xinysjzs.R
import kotlinx.android.synthetic.main.dialog_police_view.*

/**
 * @description 首次启动的用户协议与隐私政策弹窗，由调用方决定何时关闭
 */
class PressionDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    // Each listener reads these properties at click time, so callbacks assigned after construction
    // take effect; until then the defaults do nothing.
    var agreeClickCallback: () -> Unit = { }
    var disAgreeClickCallback: () -> Unit = { }
    var clickListenerBack: (Int) -> Unit = { }

    init {
        initView()
        window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度为全屏
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_police_view)
        tv_txt_content.setUserClickCallback { clickListenerBack(0) }
        tv_txt_content.setPrivateClickCallback { clickListenerBack(1) }
        tv_agree.setOnClickListener { agreeClickCallback() }
        tv_dis_agree.setOnClickListener { disAgreeClickCallback() }
        iv_close.setOnClickListener { disAgreeClickCallback() }
    }
}
