// Stand-in for the outside network SDK that no registry serves: the callback that an HTTP answer is reported to.
package com.cp.sdk.common.network

interface HttpResponse {
    fun success(response: String)

    fun fail(code: Int, message: String?)
}
