/*
 * Sends a JSON body as a POST through NetworkHelper with ten-second connection and read timeouts
 * and two extra key-value parameters. One of those parameters carries the current time. Any
 * exception thrown while the request is being built or started is passed to the callback as a
 * failure.
 */
package com.google.mate.push.network

import com.cp.sdk.common.network.HttpResponse
import com.cp.sdk.common.network.KVPair
import com.cp.sdk.common.network.NetworkHelper
import constants.constants.constants.constants.StringDecoder

object JsonPoster {

    /**
     * Builds two pairs. The first pair is made entirely of StringDecoder values. The second pair's
     * value is the current epoch time in milliseconds written as decimal digits.
     */
    private fun buildParams(body: String): ArrayList<KVPair<String>> {
        val timestamp = System.currentTimeMillis().toString()
        return arrayListOf(
            KVPair(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            KVPair(StringDecoder.decode("", ""), timestamp)
        )
    }

    fun postJson(
        url: String?,
        body: String,
        callback: HttpResponse?
    ) {
        try {
            val timeout = NetworkHelper.NetworkTimeOut().apply {
                // Both timeouts are in milliseconds, so 10 * 1000 gives ten seconds.
                connectionTimeout = 10 * 1000
                readTimout = 10 * 1000
            }
            val params = buildParams(body)
            NetworkHelper().jsonPost(
                url,
                body.toByteArray(),
                params,
                timeout,
                callback
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            // Only exceptions thrown synchronously reach this point. They are reported with code 0
            // and the exception message, which may be null. A null callback means nobody is told.
            callback?.fail(0, e.message)
        }
    }
}
