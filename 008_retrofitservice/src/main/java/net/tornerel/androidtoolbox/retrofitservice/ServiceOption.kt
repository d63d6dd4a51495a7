/*
 * Pairs a lazily resolved base URL with an optional ServiceClient for RetrofitService. The Builder
 * accepts the URL either as a LazyHttpUrl or as a ServiceHost.
 */
package net.tornerel.androidtoolbox.retrofitservice

import okhttp3.HttpUrl

class ServiceOption private constructor(
    val serviceHost: LazyHttpUrl,
    val client: ServiceClient?

) {

    class Builder {

        constructor(httpUrl: LazyHttpUrl) {
            this.httpUrl = httpUrl
        }

        constructor(host: ServiceHost) {
            // HttpUrl.get parses the string on every read, so a malformed host throws
            // IllegalArgumentException at create time rather than here.
            httpUrl = LazyHttpUrl { HttpUrl.get(host.url) }
        }


        private var httpUrl: LazyHttpUrl
        private var client: ServiceClient? = null


        fun setClient(client: ServiceClient): Builder {
            this.client = client
            return this
        }

        fun build() = ServiceOption(
            httpUrl,
            client
        )
    }
}
