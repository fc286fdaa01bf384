/*
 * Builds a borderless, full-width consent dialog. It has agree, disagree and close actions, plus
 * two clickable spans in its text. Callers assign the callback properties after construction. The
 * listeners read them at click time, so later assignments take effect.
 */
package com.rensarix.xinysjzs.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.mate.push.utils.SpanTextView
import com.rensarix.xinysjzs.R
import kotlinx.android.synthetic.main.dialog_again_police_view.*

class PressionAgainDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    // These callbacks run before dismiss and default to no-ops.
    var agreeClickCallback: () -> Unit = { }
    var disAgreeClickCallback: () -> Unit = { }

     // Receives 0 for the user span and 1 for the private span in the content text.
     var clickListenerBack: (Int) -> Unit = {

    }
    private var activity: Activity
    init {
        this.activity = activity
        initView()
        // The edited attributes are written back to the window so the full width and wrapped
        // height apply.
        window!!.attributes.apply {
            width=WindowManager.LayoutParams.MATCH_PARENT //设置宽度为全屏
            height= WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }

    }
    private fun initView() {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_again_police_view)
        tv_txt_content.setUserClickCallback { clickListenerBack(0) }
        tv_txt_content.setPrivateClickCallback { clickListenerBack(1) }
        tv_agree.setOnClickListener {
            agreeClickCallback()
            dismiss()

        }
        tv_dis_agree.setOnClickListener {
            disAgreeClickCallback()
            dismiss()
        }
        // Close dismisses the dialog without calling either callback.
        iv_close.setOnClickListener {
            dismiss()
        }
    }

}
