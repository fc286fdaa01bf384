/*
 * Checks JsonPoster.postJson against a local JDK HttpServer. The server records each request's
 * method, raw query, content type and body, and answers with fixed JSON at a status the test sets.
 * post() waits for the callback and returns it as a string.
 */
package com.google.mate.push.network

import com.cp.sdk.common.network.HttpResponse
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class JsonPosterTest {
    /**
     * Port 0 takes a free port, which the url property reads back through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val received = LinkedBlockingQueue<String>()
    private var status = 200

    init {
        server.createContext("/api") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            received += "${exchange.requestMethod} ${exchange.requestURI.rawQuery} ${exchange.requestHeaders.getFirst("Content-Type")} $body"
            val answer = "{\"ok\":true}".toByteArray()
            // status is read on each request, so setting it before post changes the answer's code.
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun post(url: String): String {
        val answers = LinkedBlockingQueue<String>()
        JsonPoster.postJson(url, "{\"a\":1}", object : HttpResponse {
            override fun success(response: String) {
                answers += "success $response"
            }

            override fun fail(code: Int, message: String?) {
                answers += "fail $code"
            }
        })
        // The blocking queue lets the callback arrive from any thread. poll waits up to 15 seconds
        // and gives null on timeout, which !! turns into a failure instead of a hang.
        return answers.poll(15, TimeUnit.SECONDS)!!
    }

    private val url get() = "http://127.0.0.1:${server.address.port}/api"

    @Test
    fun postsTheBodyWithItsParamsAndReportsTheAnswer() {
        assertEquals("success {\"ok\":true}", post(url))
        // the params' names and first value are hidden strings, handed on as given; the second is the timestamp
        assertTrue(received.poll()!!.matches(Regex("POST =&=\\d+ application/json.* \\{\"a\":1}")))
    }

    @Test
    fun errorStatusAndRefusedConnectionEndInFail() {
        status = 500
        assertEquals("fail 500", post(url))
        // Binding and then closing a socket yields a port nothing listens on, so the connection is
        // refused and the test expects code 0.
        val closedPort = ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertEquals("fail 0", post("http://127.0.0.1:$closedPort/api"))
    }
}
