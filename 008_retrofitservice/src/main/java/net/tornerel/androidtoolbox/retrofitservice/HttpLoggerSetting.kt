/*
 * Bundles the options ServiceClient uses to attach an HTTP logging interceptor, which sends each
 * logged line to logger.log along with tag.
 */
package net.tornerel.androidtoolbox.retrofitservice

import okhttp3.logging.HttpLoggingInterceptor

data class HttpLoggerSetting(
    val isEnabled: Boolean,
    val logger: HttpLogger,
    val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY,
    val tag: String = "acme"
) {

    interface HttpLogger {
        fun log(tag: String, message: String)
    }
}
