/*
 * Links must be set after the text. Each call builds a new SpannableString from the current text,
 * and any later setText drops the links.
 */
package com.google.mate.push.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * @description 文本中《》包住的两处（用户协议、隐私政策）可点击
 */
class SpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setUserClickCallback(callback: () -> Unit) {
        setLinkCallback(0, callback)
    }

    fun setPrivateClickCallback(callback: () -> Unit) {
        setLinkCallback(1, callback)
    }

    private fun setLinkCallback(index: Int, callback: () -> Unit) {
        val range = Regex("《[^》]*》").findAll(text).elementAtOrNull(index)?.range ?: return
        // Copying the current text keeps the span that the other call already added, so both links
        // survive.
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback()
            }
        }, range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
        text = spannable
    }
}
