// Stand-in for the outside network SDK that no registry serves: a JSON POST over HttpURLConnection, off the calling thread.
package com.cp.sdk.common.network

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

class NetworkHelper {

    class NetworkTimeOut {
        var connectionTimeout: Int = 0
        var readTimout: Int = 0
    }

    fun jsonPost(
        url: String?,
        body: ByteArray,
        params: ArrayList<KVPair<String>>,
        timeout: NetworkTimeOut,
        callback: HttpResponse?
    ) {
        thread {
            try {
                val query = params.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                val separator = if (url!!.contains('?')) "&" else "?"
                val connection = URL(url + separator + query).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = timeout.connectionTimeout
                    connection.readTimeout = timeout.readTimout
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body) }
                    val code = connection.responseCode
                    if (code in 200..299) {
                        callback?.success(connection.inputStream.bufferedReader().use { it.readText() })
                    } else {
                        callback?.fail(code, connection.responseMessage)
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                callback?.fail(0, e.message)
            }
        }
    }
}
