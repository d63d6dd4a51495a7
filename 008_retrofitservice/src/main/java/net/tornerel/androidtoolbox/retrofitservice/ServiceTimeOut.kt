/*
 * Holds a timeout amount and its unit, which are passed to OkHttp's timeout setters.
 */
package net.tornerel.androidtoolbox.retrofitservice

import java.util.concurrent.TimeUnit

class ServiceTimeOut(
    val unit: TimeUnit,
    val value: Long
)
