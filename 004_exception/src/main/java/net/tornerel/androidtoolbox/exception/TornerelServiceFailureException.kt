/*
 * Wraps an underlying throwable with its own message and an optional request tag.
 */
package net.tornerel.androidtoolbox.exception

open class TornerelServiceFailureException(
    message: String,
    val throwable: Throwable,
    val requestMadeFor: String? = null
) : TornerelException(message)
