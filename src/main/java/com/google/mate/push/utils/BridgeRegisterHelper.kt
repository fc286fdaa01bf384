/*
 * Percent-decodes a link as UTF-8 but keeps plus signs literal: "a%20b?q=1+2" becomes "a b?q=1+2",
 * not "a b?q=1 2".
 */
package com.google.mate.push.utils

import java.net.URLDecoder

object BridgeRegisterHelper {
    /**
     * 还原链接中的百分号转义（UTF-8），无法还原时原样返回
     */
    fun convertUrl(url: String): String {
        return try {
            URLDecoder.decode(url.replace("+", "%2B"), "UTF-8")
        } catch (e: IllegalArgumentException) {
            url
        }
    }
}
