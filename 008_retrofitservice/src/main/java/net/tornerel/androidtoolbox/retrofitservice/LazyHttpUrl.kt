/*
 * Supplies the base URL on demand, so it is resolved each time a service is created.
 */
package net.tornerel.androidtoolbox.retrofitservice

import okhttp3.HttpUrl

fun interface LazyHttpUrl {
    fun get(): HttpUrl
}
