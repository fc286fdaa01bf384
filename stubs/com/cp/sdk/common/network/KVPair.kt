// Stand-in for the outside network SDK that no registry serves: a key and its value, sent as a query parameter.
package com.cp.sdk.common.network

class KVPair<T>(val key: String, val value: T)
